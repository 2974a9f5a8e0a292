/*
 * Paints a demotivational poster in order: ground color, outline frame, picture, captions, then
 * the free items on top.
 */
package app.meme.render.demotivational

import android.graphics.Canvas
import android.graphics.Paint
import app.meme.demotivational.DemotivationalMeme
import app.meme.render.MemeElementRenderer
import app.meme.render.MemeElementRenderer.ElementRendering
import app.util.toRectF

/** Draws a demotivational poster: the framed picture on its ground and the captions under it. */
class DemotivationalRenderer(override val meme: DemotivationalMeme) : MemeElementRenderer {
    override var isPlaceholderMode = false
    override var highlighted = false

    override fun drawOn(canvas: Canvas) {
        val background = meme.demotivationalBackground
        background.backgroundOrDefault.optionalColor()?.let { canvas.drawColor(it.getColor()) }
        // The frame takes the caption color and uses the background's scale as its stroke width; a
        // stroke straddles the outline, half inside and half outside.
        val frame = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = background.scale
            color = meme.textAttributes.color.getColor()
        }
        canvas.drawRect(background.outlineBounds.toRectF(), frame)
        // Requires at least one background element; only the first is drawn.
        drawBackgroundElementToCanvas(background.elements[0], canvas)
        // Each caption is drawn only when its bounds are set.
        meme.topTextBounds?.let {
            ElementRendering.drawItems(this, listOf(ElementRendering.captionIn(it, meme.topText, meme.textAttributes)), canvas)
        }
        meme.bottomTextBounds?.let {
            // The top caption was drawn before this, with allCaps as textAttributes hold it; the
            // bottom one is drawn from the copy with allCaps off.
            val style = meme.textAttributes.copy().apply { allCaps = false }
            ElementRendering.drawItems(this, listOf(ElementRendering.captionIn(it, meme.bottomText, style)), canvas)
        }
        ElementRendering.drawItems(this, meme.items, canvas)
    }
}
