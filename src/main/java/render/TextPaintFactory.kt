/*
 * Turns a caption's text attributes into a new anti-aliased TextPaint on each call: the typeface
 * is loaded by font name and made bold when asked, and size, colour and letter spacing are copied
 * over.
 */
package render

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import app.collage.TextItem
import app.resources.DrawableLoader

/** The paint that a caption's letters are drawn and measured with. */
object TextPaintFactory {
    fun createPaint(text: TextItem): TextPaint {
        val attributes = text.attributes
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        val typeface = DrawableLoader.loadTypeface(attributes.font.name)
        paint.typeface = if (attributes.isBold) Typeface.create(typeface, Typeface.BOLD) else typeface
        paint.textSize = attributes.font.size
        paint.color = attributes.color.getColor()
        paint.letterSpacing = attributes.letterSpacing
        // Left alignment makes the x given when drawing the text's left edge.
        paint.textAlign = Paint.Align.LEFT
        return paint
    }
}
