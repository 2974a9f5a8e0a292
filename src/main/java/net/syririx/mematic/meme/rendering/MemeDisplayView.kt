package net.syririx.mematic.meme.rendering

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.collage.Layer
import app.meme.render.MemeRenderer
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
        val scale = min(width / bounds.width, height / bounds.height)
        canvas.save()
        canvas.translate((width - bounds.width * scale) / 2f, (height - bounds.height * scale) / 2f)
        canvas.scale(scale, scale)
        canvas.clipRect(0f, 0f, bounds.width, bounds.height)
        val renderer = MemeRenderer.rendererFor(meme)
        renderer.isPlaceholderMode = true
        renderer.drawOn(canvas)
        canvas.restore()
    }
}
