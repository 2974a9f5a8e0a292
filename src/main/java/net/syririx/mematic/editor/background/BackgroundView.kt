/*
 * Sets out how the background editor's overlay finds where the meme is drawn. Both child views
 * take this view as their LayoutDelegate and read memeFrame from it. setMeme stores the meme, and
 * refresh hands its background to both views. The edge view is added after the element view, so it
 * draws on top and receives touches first.
 */
package net.syririx.mematic.editor.background

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.collage.Layer
import app.meme.ui.BackgroundElementView
import app.meme.ui.CollageView
import app.meme.ui.LayoutDelegate
import app.util.MRect
import app.util.dividedBy
import net.syririx.mematic.meme.rendering.MemeDisplayView

/**
 * Lies over the meme display of the background editor: the elements' gestures below, the
 * highlighted element's edge handles above, both placed by where the display shows the meme.
 */
class BackgroundView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), LayoutDelegate {
    val backgroundElementView = BackgroundElementView(context)
    val backgroundEdgeView = CollageView(context)
    lateinit var memeDisplayView: MemeDisplayView
    private var meme: Layer? = null

    init {
        addView(backgroundElementView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(backgroundEdgeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        backgroundElementView.layoutDelegate = this
        backgroundEdgeView.layoutDelegate = this
    }

    override val memeFrame: MRect?
        get() {
            // memeFrame stays null until a meme is set and the view has a size.
            val meme = meme ?: return null
            if (width == 0 || height == 0) return null
            // fittedFrame works in pixels, and dividing by the density gives dp. For example, a
            // frame 1080 px wide on a density-3 screen becomes 360 wide.
            return MemeDisplayView.fittedFrame(meme.containerBounds, width, height).dividedBy(resources.displayMetrics.density)
        }

    fun setMeme(meme: Layer) {
        this.meme = meme
        refresh()
    }

    /** Shows the meme's background as it is now; both views redraw as they are given it. */
    fun refresh() {
        // Both views get the same background object. The edge frame is refreshed before the handle
        // is moved.
        backgroundElementView.collage = meme?.background
        backgroundEdgeView.background = meme?.background
        backgroundEdgeView.refreshMemeFrame()
        backgroundElementView.updateHandlePosition()
    }

    /** The alignment button follows the meme's frame, which the edge view reads as it lays out. */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        backgroundElementView.updateHandlePosition()
    }
}
