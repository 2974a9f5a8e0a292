/*
 * Paints an AdviceTextLayer back to front: the optional background colour, the first background
 * element, each caption in its layout frame when that frame exists, and then the meme's items on
 * top.
 */
package app.meme.advice

import advice.background.AdviceTextLayer
import android.graphics.Canvas
import app.meme.render.MemeElementRenderer
import app.meme.render.MemeElementRenderer.ElementRendering

/** Draws an advice animal meme: its bars, the picture, and the two captions in their frames. */
class AdviceRenderer(override val meme: AdviceTextLayer) : MemeElementRenderer {
    override var isPlaceholderMode = false
    override var highlighted = false

    override fun drawOn(canvas: Canvas) {
        // The whole canvas is filled only when the background has a colour.
        meme.background.backgroundOrDefault.optionalColor()?.let { canvas.drawColor(it.getColor()) }
        // Requires at least one background element; an empty list throws
        // IndexOutOfBoundsException.
        drawBackgroundElementToCanvas(meme.background.elements[0], canvas)
        val layout = meme.getTextLayoutData()
        // Each caption is wrapped as a one-item list, so it is drawn through the same drawItems
        // path as the meme's items, using the shared text style.
        layout.firstTextFrame?.let {
            ElementRendering.drawItems(this, listOf(ElementRendering.captionIn(it, meme.getFirstText(), meme.getTextStyle())), canvas)
        }
        layout.secondTextFrame?.let {
            ElementRendering.drawItems(this, listOf(ElementRendering.captionIn(it, meme.getSecondText(), meme.getTextStyle())), canvas)
        }
        ElementRendering.drawItems(this, meme.items, canvas)
    }
}
