/*
 * Keeps a collage's free-form overlay items on top of a Collage. It also tracks a border style, a
 * fill item and a border item in separate slots. The items live in one mutable list: items appends
 * selectedItem when it is set, and getTextElements leaves out activeItem. Binding a new collage
 * first deselects everything, then scales each item's y position by the ratio of the heights and
 * clamps it into containerBounds. canvasBounds insets the container by the scaled cell height;
 * with a single-media layout, it also cuts the result down to the area the media covers.
 */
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
    private var elements: MutableList<MemeItem> = ArrayList()
    private var style: ItemUpdater.BorderStyle = ItemUpdater.BorderStyle.leftWhite
    private var borderItem: MemeItem? = null

    /**
     * Only y is scaled and x is left alone. For example, an old height of 400 and a new height of
     * 600 give a factor of 1.5, so y 100 becomes 150 before clamping.
     */
    fun rescaleElements(oldBounds: MRect) {
        val scaleHeight = this.containerBounds.height / oldBounds.height
        for (e in extraItems) {
            // y is changed in place on the existing point, then the clamped point replaces
            // position.
            e.position.y *= scaleHeight
            // Clamping after scaling keeps a position that grew past the new bounds inside them.
            e.position = GeometryUtils.clampPointToRect(e.position, containerBounds)
        }
    }


    fun setElements(list: List<MemeItem>) {
        // toMutableList builds a new list, so later changes to the caller's list do not reach this
        // canvas.
        this.elements = list.toMutableList()
    }


    override fun copyLayer(): Layer {
        // The copy shares the same collage but starts with the default style and no fill or border
        // item. Each extra item is duplicated with copy(), so the two layers can be edited
        // separately.
        val copy = CollageCanvas(collage)
        copy.setElements(extraItems.map { it.copy() }.toMutableList())
        copy.redrawLayer()
        return copy
    }

    override fun setStyle(preset: ItemUpdater.BorderStyle) {
        this.style = preset
    }

    override val borderStyle: ItemUpdater.BorderStyle
        get() = style


    /**
     * The selected item (the watermark that the user's plan shows), when there is one, always
     * comes after the extra items.
     */
    override val items: List<MemeItem>
        get() {
            val active = selectedItem
            if (active != null) {
                return extraItems + active
            } else {
                return extraItems
            }
        }

    override val extraItems: MutableList<MemeItem>
        get() = elements

    private var fillItem: MemeItem? = null
    override val activeItem: MemeItem?
        get() = fillItem

    override fun setFillItem(item: MemeItem?) {
        fillItem = item
    }

    override fun setBorderItem(item: MemeItem?) {
        borderItem = item
    }

    override val focusedItem: MemeItem?
        get() = borderItem

    fun getTextElements(): List<TextItem> {
        // The fill item is removed by equality before keeping only TextItem instances.
        return extraItems.filter { it != activeItem }.filterIsInstance<TextItem>()
    }


    override fun updateLayer() {
        // The CollageHost default runs first; the selection is cleared after it.
        super<CollageHost>.updateLayer()
        deselectAll()
    }

    override val layerStyle: MemeType
        get() = MemeType.free

    override fun bindCollage(value: Collage) {
        // The old bounds are read before collage is replaced, because rescaleElements computes the
        // height ratio from them.
        val oldValue = collage
        collage = value
        deselectAll()
        rescaleElements(oldValue.bounds)
    }

    override val canvasBounds: MRect get() {
        // Both axes are inset by the same amount, the collage's scaled cell height.
        val bounds = containerBounds.insetBy(collage.scaledCellHeight, collage.scaledCellHeight)

        // Every layout other than single returns the inset bounds unchanged.
        if (collage.layout.type != CollageType.single) return bounds

        // a single media background limits the bounds to the area the media covers
        val item = collage.elements[0].content
        if (item is BackgroundElement.BackgroundContent.MediaContent) {
            val media = item.item
            val containerSpaceSize = MRect(media.size, PointF(0f, 0f))
            // The element's matrix is copied, so mapping does not change the element's own
            // transform.
            val matrix = Matrix(collage.elements[0].transform.matrix)
            val outRect = RectF()
            // mapRect writes into outRect the bounding box of the media rect after the transform.
            matrix.mapRect(outRect, containerSpaceSize.toRectF())
            val delta = collage.elements[0].rect.origin
            // Offsetting by the element rect's origin moves the mapped box from element space into
            // container space.
            outRect.offset(delta.x, delta.y)
            // Intersecting keeps the result inside the inset bounds.
            return outRect.fromRectF().intersection(bounds)
        }

        return bounds
    }

    companion object {
        fun createDefaultTextStyle(): TextAttributes {
            return TextAttributes(
                    font = Font("nimbussans_bold", 80f),
                    color = HSBColor.defaultColor(),
                    useAutocorrection = true
            )
        }
    }
}
