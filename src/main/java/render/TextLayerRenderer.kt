package render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.collage.TextAttributes
import app.collage.TextItem
import app.meme.render.TextLayouts

/** Draws a caption: its box or backdrop and border (none for plain text), then its shadow, outline and letters. */
object TextLayerRenderer {
    fun draw(text: TextItem, canvas: Canvas, highlighted: Boolean) {
        val attributes = text.attributes
        val count = canvas.beginItem(text, highlighted)
        val bounds = text.bounds
        val box = RectF(bounds.left, bounds.top, bounds.right, bounds.bottom)
        val radius = attributes.frame.cornerRadius
        val framed = attributes.style != TextAttributes.TextStyle.plain
        if (attributes.hasFill && framed) {
            val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = attributes.fill.colorWithOpacity }
            canvas.drawRoundRect(box, radius, radius, fill)
        }
        if (attributes.hasBorder && framed) {
            canvas.drawBorder(box, radius, attributes.border)
        }

        val layout = TextLayouts.createLayoutFromText(text)
        canvas.translate(-text.width / 2f, -layout.height / 2f)
        val paint = layout.paint
        if (attributes.hasShadow) {
            val shadow = attributes.shadow
            val scale = attributes.shadowOffsetScale
            paint.setShadowLayer(shadow.blur, shadow.offset.x * scale, shadow.offset.y * scale, shadow.getAlphaInt())
            layout.draw(canvas)
            paint.clearShadowLayer()
        }
        if (attributes.hasOutline) {
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = attributes.textOutline.corner.join
            paint.strokeWidth = attributes.textOutline.width * attributes.font.size * 0.1f
            paint.color = attributes.textOutline.color.getColor(attributes.textOutline.opacity)
            layout.draw(canvas)
            paint.style = Paint.Style.FILL
            paint.color = attributes.color.getColor()
        }
        layout.draw(canvas)
        canvas.restoreToCount(count)
    }
}
