package net.syririx.mematic.meme.rendering

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.collage.BackgroundElement
import app.collage.Layer
import app.meme.render.MemeRenderer
import app.util.MRect
import kotlin.math.min

/**
 * Shows a meme in the editor, fitted into the view, with empty elements marked. The background
 * editor fades the captions and hides the element being dragged.
 */
open class MemeDisplayView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var meme: Layer? = null
    private var fadeCaptions = false
    private var showEmptyElementIcons = true
    private var hiddenElementIndex: Int? = null

    fun setFadeCaptions(fade: Boolean) {
        fadeCaptions = fade
        invalidate()
    }

    fun setShowEmptyElementIcons(show: Boolean) {
        showEmptyElementIcons = show
        invalidate()
    }

    fun setHiddenElementIndex(index: Int?) {
        hiddenElementIndex = index
        invalidate()
    }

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
        val saved = canvas.save()
        canvas.translate(frame.left, frame.top)
        canvas.scale(scale, scale)
        canvas.clipRect(0f, 0f, bounds.width, bounds.height)
        val renderer = MemeRenderer.rendererFor(meme)
        renderer.isPlaceholderMode = showEmptyElementIcons
        if (fadeCaptions) {
            // The elements are drawn whole first, then the meme over them at a third of its
            // opacity, so that only what lies on top of the elements shows faded.
            meme.background.elements.forEachIndexed { index, element ->
                val shown = if (index == hiddenElementIndex) BackgroundElement().apply { rect = element.rect } else element
                renderer.drawBackgroundElementToCanvas(shown, canvas)
            }
            canvas.saveLayerAlpha(null, 85)
        }
        renderer.drawOn(canvas)
        canvas.restoreToCount(saved)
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
