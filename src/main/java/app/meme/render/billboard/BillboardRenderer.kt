/*
 * Paints a billboard meme in layers, each later step drawn over the earlier ones.
 */
package app.meme.render.billboard

import android.graphics.Canvas
import app.meme.billboard.BillboardMeme
import app.meme.render.MemeElementRenderer
import app.meme.render.MemeElementRenderer.ElementRendering

/** Draws a billboard meme: its caption area, the picture under it, and the caption. */
class BillboardRenderer(override val meme: BillboardMeme) : MemeElementRenderer {
    override var isPlaceholderMode = false
    override var highlighted = false

    override fun drawOn(canvas: Canvas) {
        // A background without a color skips the fill, leaving the canvas as it was.
        meme.background.backgroundOrDefault.optionalColor()?.let { canvas.drawColor(it.getColor()) }
        drawBackgroundElementToCanvas(meme.billboardBackground.element, canvas)
        // The caption is listed ahead of the meme's other items.
        ElementRendering.drawItems(this, listOf(meme.text) + meme.items, canvas)
    }
}
