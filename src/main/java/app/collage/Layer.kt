package app.collage

import app.collage2.CollageCanvas
import app.media.ContentItemState
import app.media.VideoAsset
import app.util.MRect
import app.util2.MemeEvent
import app.util2.NotificationBus

interface Layer: FrameHolder {

    // VIDEO  ------------------------------------------------------------------------------------

    /** First video asset found among the background elements. */
    val video: VideoAsset?
        get() {
            // Elements are searched in order and the first one holding a video wins. If none holds
            // a video, the result is null and hasVideo is false.
            return background.elements.firstNotNullOfOrNull { element ->
                element.content.state?.video
            }
        }

    val hasVideo: Boolean
        get() = video != null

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

    override val containerBounds: MRect
        get() = background.bounds

    // LIFECYCLE ---------------------------------------------------------------------------------

    /** Tells the meme's viewers to draw it again. */
    fun redrawLayer() {
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    fun resetLayer() {
        (this as? CollageItem)?.run {
            // Places the watermark again for the current size; when there is exactly one element
            // and it holds template content, in the template's layout style. A layer that is not a
            // CollageItem is only deselected.
            val template = (background.elements.singleOrNull()?.content?.state?.content
                    as? ContentItemState.ItemContent.LoadedContent)?.template
            if (template != null) {
                this.setStyle(template.layoutStyle)
            }
            this.refresh()
            deselectAll()
        } ?: deselectAll()
    }

    fun updateLayer() {
        if (this is CollageCanvas) {
            collage.updateCollage()
        } else {
            // Needs at least one background element, or indexing throws.
            background.elements[0].refresh()
        }
    }

    fun deselectAll() {
        // Nothing by default.
    }

    override val size: RenderSize
        get() = renderSize

    fun copyLayer(): Layer
}
