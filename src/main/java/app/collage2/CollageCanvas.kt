package app.collage2

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import app.collage.BackgroundElement
import app.collage.Collage
import app.collage.CollageHost
import app.collage.CollageType
import app.collage.ExtendedItem
import app.collage.Font
import app.collage.HSBColor
import app.collage.ItemUpdater
import app.collage.Layer
import app.collage.MemeItem
import app.collage.MemeType
import app.collage.TextAttributes
import app.collage.TextItem
import app.geometry.GeometryUtils
import app.util.MRect
import app.util.fromRectF
import app.util.toRectF

class CollageCanvas(collage: Collage) : CollageHost, ExtendedItem {
    override var collage: Collage = collage
        private set
    private var elements: List<MemeItem> = ArrayList()
    private var style: ItemUpdater.BorderStyle = ItemUpdater.BorderStyle.leftWhite
    private var borderItem: MemeItem? = null

    /**
     * Only y is scaled, by the ratio of the new container height to the old one, then clamped into
     * the container. Example: old height 500, new 1000, so y 200 becomes 400 while x stays.
     */
    fun rescaleElements(oldBounds: MRect) {
        val scaleHeight = this.containerBounds.height / oldBounds.height
        for (e in getExtraItems()) {
            e.position.y *= scaleHeight
            e.position = GeometryUtils.clampPointToRect(e.position, containerBounds)
        }
    }


    fun setElements(list: List<MemeItem>) {
        this.elements = list
    }


    override fun copyLayer(): Layer {
        val cc = CollageCanvas(collage)
        // The copy gets its own list, but style, borderItem and fillItem start at their defaults
        // rather than this canvas's values.
        cc.setElements(getExtraItems().map { it.copy() }.toMutableList())
        cc.redrawLayer()
        return cc
    }

    override fun setStyle(preset: ItemUpdater.BorderStyle) {
        this.style = preset
    }

    override fun getBorderStyle(): ItemUpdater.BorderStyle {
        return style
    }


    /**
     * The active item, when there is one, always comes after the extra items.
     */
    override fun getItems(): List<MemeItem> {
        val active = getActiveItem()
        if (active != null) {
            return getExtraItems() + active
        } else {
            return getExtraItems()
        }
    }

    override fun getExtraItems(): List<MemeItem> {
        return elements
    }

    private var fillItem: MemeItem? = null
    override fun getFillItem(): MemeItem? {
        return fillItem
    }

    override fun setFillItem(item: MemeItem?) {
        fillItem = item
    }

    override fun setBorderItem(item: MemeItem?) {
        borderItem = item
    }

    override fun getFocusedItem(): MemeItem? {
        return borderItem
    }

    fun getTextElements(): List<TextItem> {
        // The active item is left out even when it is also held in elements.
        return getExtraItems().filter { it != getActiveItem() }.filterIsInstance<TextItem>()
    }


    override fun updateLayer() {
        super<CollageHost>.updateLayer()
        // Selection is cleared after every layer update.
        deselectAll()
    }

    override fun getLayerStyle(): MemeType {
        return MemeType.free
    }

    override fun bindCollage(value: Collage) {
        // The old collage is kept because rescaling needs its bounds to work out the height ratio.
        val oldValue = collage
        collage = value
        deselectAll()
        rescaleElements(oldValue.bounds)
    }

    override fun getCanvasBounds(): MRect {
        // Inset by scaledCellHeight on every side.
        val bounds = containerBounds.insetBy(collage.scaledCellHeight, collage.scaledCellHeight)

        if (collage.layout.type != CollageType.single) return bounds

        // a single media background limits the bounds to the area the media covers
        val item = collage.elements[0].content
        if (item is BackgroundElement.Content.mediaContent) {
            val media = item.media
            val containerSpaceSize = MRect(media.source.size, PointF(0f, 0f))
            val matrix = Matrix(media.matrix)
            // preConcat applies the item transform before the media matrix when mapping the source
            // rectangle.
            matrix.preConcat(item.transform.matrix)
            val outRect = RectF()
            matrix.mapRect(outRect, containerSpaceSize.toRectF())
            val delta = collage.elements[0].frame.origin
            // Shifted by the frame origin so the rectangle is in container space before it is
            // intersected with the inset bounds.
            outRect.offset(delta.x, delta.y)
            return outRect.fromRectF().intersection(bounds)
        }

        return bounds
    }

    companion object {
        fun createDefaultTextStyle(): TextAttributes {
            return TextAttributes(
                    font = Font("nimbussans_bold", 80f),
                    textColor = HSBColor.defaultColor(),
                    useAutocorrection = true
            )
        }
    }
}
