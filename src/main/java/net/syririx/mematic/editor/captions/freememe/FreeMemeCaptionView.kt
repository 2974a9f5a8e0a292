/*
 * Keeps the handles view's memeViewFrame in step with this view's size and its meme. Setting the
 * meme, a change of size and every invalidate all recompute the frame. Subclasses extend
 * updateFrame.
 */
package net.syririx.mematic.editor.captions.freememe

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.collage.CollageItem
import app.editor.selection.ItemHandlesView
import net.syririx.mematic.meme.rendering.MemeDisplayView

/**
 * Lies over the free meme's display and holds the item handles, told where the display draws the
 * meme (MemeDisplayView.fittedFrame). The billboard and demotivational caption view builds on it.
 */
open class FreeMemeCaptionView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val itemLayoutView = ItemHandlesView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    /**
     * The meme is whatever the handles view holds; setMeme is the way to change it.
     */
    protected val meme get() = itemLayoutView.itemCanvas

    fun setMeme(meme: CollageItem) {
        itemLayoutView.itemCanvas = meme
        updateFrame()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateFrame()
    }

    override fun invalidate() {
        super.invalidate()
        // The meme may have changed its size, and with it the frame.
        if (childCount > 0) {
            updateFrame()
            itemLayoutView.invalidateView()
        }
    }

    protected open fun updateFrame() {
        val bounds = meme?.containerBounds ?: return
        // Before the first layout the size is zero. onSizeChanged calls this again once the view
        // has been sized.
        if (width == 0 || height == 0) return
        itemLayoutView.memeViewFrame = MemeDisplayView.fittedFrame(bounds, width, height)
    }
}
