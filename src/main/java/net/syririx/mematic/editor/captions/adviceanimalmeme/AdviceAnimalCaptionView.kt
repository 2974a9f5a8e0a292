/*
 * Maps touches on the overlay into the meme's own coordinates through MemeDisplayView.fittedFrame.
 * At touch down it picks one drag function and keeps a copy of the layout. Each move then applies
 * that function to the copy with the finger's current y. It writes the result with setTextLayout
 * and posts memeDidChange so the editor redraws the display. A touch that never moves past the
 * slop counts as a tap.
 */
package net.syririx.mematic.editor.captions.adviceanimalmeme

import advice.background.AdviceTextLayer
import advice.background.AdviceTextLayer.TextLayout
import advice.background.moveFirstFrame
import advice.background.moveSecondFrame
import advice.background.resizeFirstFrame
import advice.background.resizeSecondFrame
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.util.MRect
import app.meme.caption.CaptionInputDialogFragment.Slot
import app.util2.MemeEvent
import app.util2.NotificationBus
import net.syririx.mematic.meme.rendering.MemeDisplayView
import kotlin.math.abs

/**
 * Lies over an advice animal meme's display and outlines its caption frames. A tap on the top or
 * bottom half asks for that caption. Dragging a frame moves it; dragging it just inside its inner
 * edge (the first frame's bottom, the second frame's top) resizes it, within TextLayoutKt's limits.
 */
class AdviceAnimalCaptionView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Set by the owner; it receives the slot for the half of the meme that was tapped.
     */
    var onCaptionTapped: ((Slot) -> Unit)? = null
    private var meme: AdviceTextLayer? = null
    /**
     * The slop decides when a touch becomes a drag, and it also sets the size of the resize bands.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = 2f
    }
    /** The change that the current drag makes to the layout it started from, given the finger's y. */
    private var drag: ((TextLayout, Float) -> TextLayout)? = null
    /**
     * Every move is computed from this start, so the layout does not drift over a long drag.
     */
    private var startLayout = TextLayout(MRect.zero(), null, null)
    private var downY = 0f
    private var moved = false

    fun setMeme(meme: AdviceTextLayer) {
        this.meme = meme
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val meme = meme ?: return
        val frame = MemeDisplayView.fittedFrame(meme.containerBounds, width, height)
        // A point p in meme units draws at frame.left + p * scale. For example, a meme 500 units
        // wide in a frame 1000 px wide gives scale 2, so a frame top of 100 draws 200 px below
        // frame.top.
        val scale = frame.width / meme.containerBounds.width
        val layout = meme.getTextLayoutData()
        for (textFrame in listOfNotNull(layout.firstTextFrame, layout.secondTextFrame)) {
            canvas.drawRect(frame.left + textFrame.left * scale, frame.top + textFrame.top * scale,
                frame.left + textFrame.right * scale, frame.top + textFrame.bottom * scale, framePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val meme = meme ?: return false
        val frame = MemeDisplayView.fittedFrame(meme.containerBounds, width, height)
        val scale = frame.width / meme.containerBounds.width
        // The finger's y is converted from view pixels into meme units.
        val y = (event.y - frame.top) / scale
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val layout = meme.getTextLayoutData()
                val first = layout.firstTextFrame
                val second = layout.secondTextFrame
                // The band is twice the slop in pixels, expressed in meme units. For example, a
                // slop of 24 px at scale 2 gives 24 units.
                val edge = 2 * touchSlop / scale
                // Resize bands are checked before the move areas, because each band lies inside
                // its frame. Where two cases overlap, the first frame wins.
                drag = when {
                    first != null && y < first.bottom && y > first.bottom - edge -> ::resizeFirstFrame
                    second != null && y >= second.top && y < second.top + edge -> ::resizeSecondFrame
                    // The lambda reads downY each time it runs, so it sees the value set for this
                    // touch just below.
                    first != null && y in first.top..first.bottom -> { start, now -> moveFirstFrame(start, now - downY) }
                    second != null && y in second.top..second.bottom -> { start, now -> moveSecondFrame(start, now - downY) }
                    else -> null
                }
                // The copy keeps a fixed start for the whole gesture.
                startLayout = layout.copy()
                downY = y
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once the finger has gone past the slop in screen pixels, moved stays true until
                // the next touch down. At scale 2 and a slop of 16 px, that takes 8 meme units.
                moved = moved || abs(y - downY) * scale > touchSlop
                val drag = drag
                if (moved && drag != null) {
                    meme.setTextLayout(drag(startLayout, y))
                    NotificationBus.post(MemeEvent.memeDidChange)
                }
            }
            // A touch that stayed within the slop is a tap, even one that began on a resize band.
            // Its slot comes from comparing y in meme units with the meme's centre.
            MotionEvent.ACTION_UP -> if (!moved) {
                onCaptionTapped?.invoke(if (y < meme.containerBounds.centerY) Slot.firstLine else Slot.secondLine)
            }
        }
        // Claiming every event while a meme is set keeps the whole gesture coming to this view.
        return true
    }
}
