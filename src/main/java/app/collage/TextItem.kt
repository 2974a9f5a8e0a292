/*
 * Models an editable text item whose height depends on laid-out text. Setters for text, width and
 * attributes mark the item dirty. The height getters call measure, which lays out the text and
 * reads font metrics only when the item is dirty, then caches both heights. Bounds and halfMinSide
 * add an extra content size that depends on the text style.
 */
package app.collage

import android.graphics.PointF
import android.util.SizeF
import app.geometry.GeometryUtils
import app.meme.render.TextLayouts
import app.util.MRect
import app.util.copyPoint
import render.TextPaintFactory

class TextItem : MemeItem {
    var attributes: TextAttributes = TextAttributes()
        set(value) {
            field = value
            dirty = true
        }
    var text: String = ""
        set(value) {
            field = value
            dirty = true
        }
    override var width: Float = 0.0f
        set(value) {
            field = value
            dirty = true
        }
    var placeholder: String? = null
    override var angle: Float = 0.0f
    override var position: PointF = PointF()

    override val bounds: MRect
        get() = MRect(
            (-(width + getContentSize().width) / 2.0f),
            (-(getTextHeight() + getContentSize().height) / 2.0f),
            (width + getContentSize().width),
            (getTextHeight() + getContentSize().height)
        )
    override var opacity: Float = 1.0f
    override var blendMode: MemeItem.BlendMode2 = MemeItem.BlendMode2.normal

    /**
     * Each setter used here marks the copy dirty, so it measures itself on first use.
     */
    override fun copy(): MemeItem = TextItem().also {
        it.opacity = opacity
        it.attributes = attributes.copy()
        it.text = text
        it.width = width
        it.position = position.copyPoint()
        it.angle = angle
        it.placeholder = placeholder
        it.blendMode = blendMode
    }

    fun getBoxType() : TextAttributes.TextStyle = attributes.style

    /**
     * Only box and flowBackdrop add space around the text, derived from the font size; plain and
     * bubble add none.
     */
    fun getContentSize(): SizeF = when(getBoxType()) {
        TextAttributes.TextStyle.plain ->  SizeF(0.0f, 0.0f)
        TextAttributes.TextStyle.box ->  GeometryUtils.scaleSize(attributes.font.size, SizeF(attributes.padding + 0.4f, attributes.padding + 0.2f))
        TextAttributes.TextStyle.flowBackdrop ->  GeometryUtils.scaleSize(attributes.font.size, SizeF(0.4f, 0.2f))
        TextAttributes.TextStyle.bubble ->  SizeF(0.0f, 0.0f)
    }

    // Set whenever text, width or attributes change; cleared after the heights are measured again.
    private var dirty: Boolean = true
    fun getTextHeight() : Float = measure().let { cachedTextHeight }
    fun getFontHeight() : Float = measure().let { cachedFontHeight }
    /**
     * For plain style with font height 30 and width 100, this gives min(30, 100)/2 = 15.
     */
    fun halfMinSide(): Float = minOf(getFontHeight() + getContentSize().height, width + getContentSize().width)/2

    private var cachedTextHeight: Float = 0f
    private var cachedFontHeight: Float = 0f
    private fun measure() {
        if (!dirty) return
        val layout = TextLayouts.createLayoutFromText(this)
        val metrics = TextPaintFactory.createPaint(this).fontMetrics
        // Both heights are floored at 20, so a layout height of 12 still counts as 20.
        cachedTextHeight = maxOf(layout.height.toFloat(), 20f)
        cachedFontHeight = maxOf(metrics.bottom - metrics.top, 20f)
        dirty = false
    }

    /**
     * Forces the next height read to lay out again, for changes the setters do not see.
     */
    fun invalidate() {
        dirty = true
    }

    companion object
}
