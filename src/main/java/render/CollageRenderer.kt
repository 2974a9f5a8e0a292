package render

import android.graphics.Canvas
import app.collage2.CollageCanvas
import app.meme.render.MemeElementRenderer
import app.meme.render.MemeElementRenderer.ElementRendering

/** Draws a free meme: its collage cells on the collage's ground, the dividing lines, and the items. */
class CollageRenderer(override val meme: CollageCanvas) : MemeElementRenderer {
    override var isPlaceholderMode = false
    override var highlighted = false

    override fun drawOn(canvas: Canvas) {
        meme.collage.backgroundOrDefault.optionalColor()?.let { canvas.drawColor(it.getColor()) }
        meme.collage.elements.forEach { drawBackgroundElementToCanvas(it, canvas) }
        meme.collage.lineRects.forEach { ElementRendering.fillLineBackground(this, it, canvas) }
        ElementRendering.drawItems(this, meme.items, canvas)
    }
}
