package net.syririx.mematic.meme.rendering

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.collage.Layer
import app.meme.render.MemeRenderer
import app.util.MRect
import kotlin.math.min

/** Shows a meme in the editor, fitted into the view, with empty elements marked. */
open class MemeDisplayView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var meme: Layer? = null

    fun setMeme(meme: Layer?) {
        this.meme = meme
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val meme = meme ?: return
        val bounds = meme.containerBounds
        val frame = fittedFrame(bounds, width, height)
        val scale = frame.width / bounds.width
        canvas.save()
        canvas.translate(frame.left, frame.top)
        canvas.scale(scale, scale)
        canvas.clipRect(0f, 0f, bounds.width, bounds.height)
        val renderer = MemeRenderer.rendererFor(meme)
        renderer.isPlaceholderMode = true
        renderer.drawOn(canvas)
        canvas.restore()
    }

    companion object {
        /** Where a view of that size draws a meme of those bounds: fitted and centred, in pixels. */
        fun fittedFrame(bounds: MRect, width: Int, height: Int): MRect {
            val scale = min(width / bounds.width, height / bounds.height)
            val w = bounds.width * scale
            val h = bounds.height * scale
            return MRect((width - w) / 2f, (height - h) / 2f, w, h)
        }
    }
}
