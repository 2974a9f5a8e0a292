package app.collage

import app.media.MemeContent
import app.media.VideoAsset
import app.collage2.CollageCanvas
import app.util.MRect

interface Layer: FrameHolder {

    // TEXT  -------------------------------------------------------------------------------------

    /** First video asset found among the background elements. */
    val textLayout: VideoAsset?
        get() {
            // Elements are searched in order and the first one holding a video wins. If none holds
            // a video, the result is null and hasText is false.
            return background.elements.firstNotNullOfOrNull { element ->
                element.holder.item?.video
            }
        }

    val hasText: Boolean
        get() = textLayout != null

    val layerStyle: MemeType

    // OTHER STUFF  ------------------------------------------------------------------------------------

    var renderSize: RenderSize
        get() = background.renderSize
        set(renderSize) {
            background.renderSize = renderSize
            // Stores the size on the background first, so updateLayer works with the new size.
            updateLayer()
        }

    // UI  ---------------------------------------------------------------------------------------

    var background: Background

    override fun getContainerBounds(): MRect {
        return background.renderCache
    }

    // LIFECYCLE ---------------------------------------------------------------------------------

    fun redrawLayer()

    fun resetLayer() {
        (this as? CollageItem)?.run {
            // Refreshes unless there is exactly one element and it holds template content. In that
            // case the template's layout style is applied again. A layer that is not a CollageItem
            // is only deselected.
            if (this.background.elements.size != 1 || this.background.elements[0].holder.item == null) {
                this.refresh()
            } else if (this.background.elements[0].holder.item?.content is MemeContent.LoadedContent.TemplateContent) {
                (this.background.elements[0].holder.item!!.content as? MemeContent.LoadedContent.TemplateContent)
                    ?.templateContent?.also { template ->
                        this.setStyle(template.layoutStyle)
                    }
            } else {
                this.refresh()
            }
            this.deselectAll()
        } ?: deselectAll()
    }

    fun updateLayer() {
        if (this is CollageCanvas) {
            collage.updateCollage()
        } else {
            // Needs at least one background element, or indexing throws.
            background.elements[0].select()
        }
    }

    fun deselectAll() {
        // Nothing by default.
    }

    override fun getSize(): RenderSize {
        return background.regularSize
    }

    fun copyLayer(): Layer
}
