/*
 * Receives the gestures a BackgroundElementView recognises on background elements, and each
 * callback passes the view that saw the gesture.
 */
package app.meme.ui

import android.graphics.PointF
import app.collage.BackgroundElement

/**
 * Told by a BackgroundElementView of the gestures on a background's elements: taps, a pan or pinch
 * of one element's media, and a long-press drag of an element. Points and translations are in
 * background units.
 */
interface BackgroundElementDelegate {
    /**
     * Only the start names an element; the later transform calls carry the running scale and
     * translation.
     */
    fun onTransformStarted(view: BackgroundElementView, index: Int)
    fun onTransformUpdated(view: BackgroundElementView, scale: Float, translation: PointF)
    fun onTransformEnded(view: BackgroundElementView, scale: Float, translation: PointF)
    fun onTransformCancelled(view: BackgroundElementView)
    /**
     * Returns whether a long-press drag of that element may begin.
     */
    fun canStartDrag(view: BackgroundElementView, index: Int): Boolean
    fun onDragStarted(view: BackgroundElementView, index: Int, point: PointF)
    fun onDragMoved(view: BackgroundElementView, point: PointF)
    fun onDragEnded(view: BackgroundElementView)
    fun onDragCancelled(view: BackgroundElementView)
    /**
     * The index is nullable here, unlike in onDoubleTap.
     */
    fun onSingleTap(view: BackgroundElementView, index: Int?)
    fun onDoubleTap(view: BackgroundElementView, index: Int)
    fun onAlignmentSelected(view: BackgroundElementView, alignment: BackgroundElement.Alignment)
}
