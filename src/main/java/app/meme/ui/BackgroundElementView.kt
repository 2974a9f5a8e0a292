/*
 * Turns touches on a collage background into element gestures: one-finger pan and two-finger pinch
 * of the element under the first finger, single and double taps, and a long-press drag of a copied
 * element. onTouchEvent passes each MotionEvent through collectTouches, which keeps the list of
 * fingers in dp, and then into begin, update or endTouchInteraction. Those methods move a sealed
 * InteractionState between Inactive, Transforming and Dragging and report each step to the
 * delegate. A Timer armed at touch-down posts startLongPressDrag to the main thread after 500 ms
 * unless movement, a second finger or the end of the gesture cancels it first. Points convert
 * between view dp and collage space through layoutDelegate.memeFrame and the ratio of the collage
 * width to the frame width; onDraw outlines the highlighted element and draws a handle at the
 * dragged copy.
 */
package app.meme.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.collage.Background
import app.collage.BackgroundElement
import app.collage.HSBColor
import app.geometry.GeometryUtils
import app.util.MRect
import app.util.toColonString
import app.util.toRectF
import app.util2.LastTap
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App
import net.syririx.mematic.helpers.DisplayScale
import java.util.Timer
import java.util.TimerTask

/**
 * onLayout is empty, so the only child, alignmentView, is placed solely by the direct layout()
 * call in updateHandlePosition.
 */
class BackgroundElementView(context: Context) : ViewGroup(context) {

    var collage: Background? = null
        /**
         * The JVM setter is named setBackground, which is an overload beside
         * View.setBackground(Drawable) because the parameter type differs. Setting it redraws and
         * relayouts but does not move the alignment view.
         */
        @JvmName("setBackground")
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }
    /**
     * Receives every gesture callback; with it null, transforms still run but nothing is reported,
     * and long-press drags never start.
     */
    var delegate: BackgroundElementDelegate? = null
    /**
     * Supplies memeFrame, whose origin and width in view dp anchor all conversions; without it the
     * scales are 0 and points map to (0, 0).
     */
    var layoutDelegate: LayoutDelegate? = null
    /**
     * A null option hides the alignment view through updateHandlePosition, but the view keeps its
     * last alignment.
     */
    var displayedAlignmentOption: BackgroundElement.Alignment? = null
        set(value) {
            field = value
            updateHandlePosition()
            displayedAlignmentOption?.let {
                alignmentView.alignment = it
            }
        }
    var displayedAlignmentAxis: BackgroundElement.AlignmentAxis = BackgroundElement.AlignmentAxis.vertical
        set(value) {
            field = value
            alignmentView.alignmentAxis = value
        }
    private val alignmentView: AlignmentView = AlignmentView(context)
    /**
     * Used directly as an index into collage.elements by drawHighlight, so it must stay in range
     * of the current collage.
     */
    var highlightedElementIndex: Int? = null
        set(value) {
            field = value
            invalidate()
        }
    /**
     * The stroke width is in dp, because drawHighlight scales the canvas by the density before
     * drawing.
     */
    private val highlightPaint: Paint

    /**
     * Live fingers in dp, rebuilt on each first touch-down; collectTouches returns this same list
     * for most actions, so handlers see its later changes.
     */
    private var touches: MutableList<Touch> = mutableListOf()
    /**
     * Written only by setInteractionState.
     */
    private var interactionState: InteractionState = InteractionState.Inactive
    /**
     * Index of the last single tap that hit an element; a second tap on the same index within 350
     * ms counts as a double tap.
     */
    private var lastTap: LastTap? = null
    /**
     * Only whether it is null is read: still set at lift time means the gesture counts as a tap.
     */
    private var pressStartTime: Long? = null
    /**
     * Pending long-press timer with the touch-down point and the touch that started it; cleared by
     * cancelLongPress.
     */
    private var longPressDetection: LongPressDetection? = null

    /**
     * Copy drawn with a handle while dragging; dropped when Dragging turns Inactive.
     */
    private var snapshotElement: SnapshotView? = null

    init {
        // ViewGroups skip onDraw by default; the highlight and the drag handle need it.
        setWillNotDraw(false)

        addView(alignmentView)
        // Forwards the option shown at click time.
        alignmentView.setDebouncedClickListener {
            notifyAlignmentSelected()
        }
        highlightPaint = Paint().apply {
            isAntiAlias = true
            setShadowLayer(1.5f, 0f, 0.5f, HSBColor.black().getColor(0.8f))
            color = HSBColor.white().getColor()
            strokeWidth = 4f
            style = Paint.Style.STROKE
        }
    }

    // -- Public --

    fun requestRelayout() {
        // Marks this view for layout on the next pass without sending a layout request to its
        // parents.
        forceLayout()
    }

    fun cancelInteraction() {
        // Local copy so the state can be smart-cast.
        var interactionState = interactionState
        if (interactionState is InteractionState.Transforming) {
            delegate?.onTransformCancelled(this)
        } else if (interactionState is InteractionState.Dragging) {
            delegate?.onDragCancelled(this)
        } else if (interactionState is InteractionState.Inactive) {
            // Nothing to cancel, so the pending timer and the state stay untouched.
            return
        }
        cancelLongPress()
        setInteractionState(InteractionState.Inactive)
        Log.d("InteractionState", "Inactive")
    }

    /**
     * Dropping the snapshot here stops onDraw from drawing the drag handle.
     */
    private fun setInteractionState(newState: InteractionState) {
        val previousState = interactionState
        interactionState = newState
        if (newState is InteractionState.Inactive && previousState is InteractionState.Dragging) {
            snapshotElement = null
        }
    }

    /**
     * Every position is divided by the density, so the whole gesture code works in dp. The
     * returned list holds the touches the event concerns, which is not always the whole list.
     */
    private fun collectTouches(event: MotionEvent): List<Touch> {
        val density = App.appContext.resources.displayMetrics.density
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A first down that reports more than one pointer yields nothing and keeps the old
                // list.
                if (event.pointerCount == 1) {
                    touches = mutableListOf(
                        Touch(
                            id = event.getPointerId(0),
                            location = PointF(event.getX(0) / density, event.getY(0) / density),
                            previousLocation = PointF(event.getX(0) / density, event.getY(0) / density)
                        )
                    )
                    touches
                } else {
                    mutableListOf()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Pointers missing from the list are skipped. Each move turns location into
                // previousLocation, so deltas are per event, not per gesture.
                for (index in 0 until event.pointerCount) {
                    val id = event.getPointerId(index)
                    val existingTouch = touches.find { it.id == id }
                    existingTouch?.let { touch ->
                        touch.previousLocation = touch.location
                        // A new PointF is assigned rather than the old one mutated, so earlier
                        // holders of location (a LongPressDetection's viewPoint) keep the
                        // touch-down point.
                        touch.location = PointF(event.getX(index) / density, event.getY(index) / density)
                    }
                }
                touches
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // actionIndex points at the finger that just went down, which need not be pointer
                // 0.
                val index = event.actionIndex
                val newTouch = Touch(
                    id = event.getPointerId(index),
                    location = PointF(event.getX(index) / density, event.getY(index) / density),
                    previousLocation = PointF(event.getX(index) / density, event.getY(index) / density)
                )
                touches.add(newTouch)
                touches
            }
            // Up events hand on the last known positions: the whole list on the last lift, and
            // only the lifted finger, which leaves the list, on another.
            MotionEvent.ACTION_UP -> {
                touches
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val id = event.getPointerId(event.actionIndex)
                // Returns the same Touch instances the list held, which endTouchInteraction
                // compares against the dragging touch.
                touches.filter { it.id == id }.also { touches.removeAll(it) }
            }
            else -> {
                // ACTION_CANCEL and other actions yield an empty list.
                mutableListOf()
            }
        }
    }

    private fun notifyAlignmentSelected() {
        displayedAlignmentOption?.let {
            delegate?.onAlignmentSelected(this, it)
        }
    }

    /**
     * The inverse of getViewToCollageScale, with 0 kept as 0 so nothing divides by zero; a collage
     * 1080 wide in a frame 360 dp wide gives 3 here and 1/3 back.
     */
    private fun getCollageToViewScale(): Float {
        val viewToCollageScale = getViewToCollageScale()
        return if (viewToCollageScale > 0) 1 / viewToCollageScale else 0f
    }

    private fun getViewToCollageScale(): Float {
        val memeFrame = layoutDelegate?.memeFrame ?: return 0f
        val width = memeFrame.width
        return collage?.bounds?.let { frame ->
            frame.width / width
        } ?: 0f
    }

    /**
     * Collage point to view dp: scale, then add the frame origin. With scale 1/3 and origin (20,
     * 40), (540, 300) maps to (200, 140).
     */
    private fun elementToViewPoint(point: PointF): PointF {
        layoutDelegate?.memeFrame?.let { memeFrame ->
            return PointF().apply {
                val scaledPoint = GeometryUtils.multiplyPoint(
                    getCollageToViewScale(),
                    point
                )
                offset(memeFrame.origin.x, memeFrame.origin.y)
                offset(scaledPoint.x, scaledPoint.y)
            }
        } ?: return PointF()
    }

    /**
     * Inverse of elementToViewPoint: subtract the frame origin, then scale up. (200, 140) maps
     * back to (180, 100) × 3 = (540, 300).
     */
    private fun toMemeFrameSpace(point: PointF): PointF {
        layoutDelegate?.memeFrame?.let { memeFrame ->
            val scale = getViewToCollageScale()
            val origin = memeFrame.origin
            var framePoint = PointF(point.x, point.y)
            framePoint.offset(-origin.x, -origin.y)
            framePoint = GeometryUtils.multiplyPoint(scale, framePoint)
            return framePoint
        } ?: return PointF()
    }

    /**
     * The canvas is scaled by the density, so the handle is drawn in dp around the snapshot rect,
     * whose center holds view dp during a drag.
     */
    private fun drawElementHandle(element: BackgroundElement, canvas: Canvas) {
        canvas.save()
        val density = App.appContext.resources.displayMetrics.density
        canvas.scale(density, density)
        val drawable: Drawable? = ResourcesCompat.getDrawable(
            App.appContext.resources,
            R.drawable.icon_background_element_handle,
            null
        )
        if (drawable != null) {
            drawable.setTint(HSBColor.white().getColor())
            // Alpha 100 of 255 draws the handle faint.
            drawable.alpha = 100
            // The intrinsic size is in pixels, so it is taken back to dp for the scaled canvas.
            val elementRect = MRect(
                0f,
                0f,
                drawable.intrinsicWidth / density,
                drawable.intrinsicHeight / density
            ).centeredAt(element.rect.center()).toRectF()
            drawable.setBounds(elementRect.left.toInt(), elementRect.top.toInt(), elementRect.right.toInt(), elementRect.bottom.toInt())
            drawable.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * Puts the alignment view beside the first element, converting its collage origin to view dp
     * and then multiplying by DisplayScale.scale() for layout(). With scale 1/3, element origin
     * (300, 150), frame origin (20, 40) and DisplayScale 3, the point is (360, 270) and the view
     * spans (390, 300) to (510, 420).
     */
    fun updateHandlePosition() {
        val element = collage?.elements?.firstOrNull() ?: run {
            alignmentView.visibility = View.GONE
            return
        }
        // The inner let yields null when no option is shown, which falls through to the hiding
        // branch below, so the view also hides then.
        layoutDelegate?.let {
            displayedAlignmentOption?.let {
                val elementRect = element.rect
                val scaledOrigin = GeometryUtils.multiplyPoint(
                    getCollageToViewScale(),
                    elementRect.origin
                )
                // Requires memeFrame to be non-null whenever a layout delegate is set.
                val memeFrame = layoutDelegate?.memeFrame!!
                var alignmentOrigin = PointF(scaledOrigin.x, scaledOrigin.y)
                alignmentOrigin.offset(memeFrame.origin.x, memeFrame.origin.y)
                alignmentOrigin = GeometryUtils.scalePoint(alignmentOrigin, DisplayScale.scale())

                alignmentView.visibility = View.VISIBLE
                val scale = DisplayScale.scale()
                // The child is laid out directly, since this view's onLayout places nothing.
                alignmentView.layout(
                    alignmentOrigin.x.toInt() + (scale * 10).toInt(),
                    alignmentOrigin.y.toInt() + (10 * scale).toInt(),
                    alignmentOrigin.x.toInt() + (scale * 50).toInt(),
                    alignmentOrigin.y.toInt() + (50 * scale).toInt()
                )
            }
        } ?: run {
            alignmentView.visibility = View.GONE
        }
    }

    /**
     * Element rects are scaled to view dp, offset by the frame origin and stroked on a
     * density-scaled canvas.
     */
    private fun drawHighlight(canvas: Canvas) {
        canvas.save()
        layoutDelegate?.let { layoutDelegate ->
            collage?.let { collage->
                val density = App.appContext.resources.displayMetrics.density
                canvas.scale(density, density)
                highlightedElementIndex?.let { index ->
                    val elementRect = collage.elements[index].rect.scaled(getCollageToViewScale()).toRectF()
                    val memeFrame = layoutDelegate.memeFrame!!
                    val frameOrigin = memeFrame.origin
                    val offsetRect = RectF(elementRect)
                    offsetRect.offset(frameOrigin.x, frameOrigin.y)
                    canvas.drawRect(offsetRect, highlightPaint)
                }
                canvas.restore()
            }
        }
    }

    private fun findElementIndex(point: PointF): Int? {
        // The view point is turned into collage space before the collage's own hit test; null when
        // there is no collage or no element there.
        return collage?.indexAt(toMemeFrameSpace(point))
    }

    /**
     * Runs on the first down and on every extra finger. An extra finger finds the state already
     * active and returns, and the pinch picks it up through the shared touches list.
     */
    private fun beginTouchInteraction(touches: List<Touch>) {
        if (touches.size == 1) {
            pressStartTime = System.currentTimeMillis()
            Log.d("Touch", "SingleTapBegan")
        }
        if (interactionState !is InteractionState.Inactive) {
            return
        }
        val collage = collage ?: return
        val touch = touches.firstOrNull() ?: return
        // A touch that hits no element changes no state, but pressStartTime stays set, so its lift
        // reports a single tap with a null index.
        val index = findElementIndex(touch.location) ?: return
        // Starts with zero translation and scale 1; the delegate learns the element index before
        // any movement.
        setInteractionState(InteractionState.Transforming(collage, index, PointF(), 1.0f))
        Log.d("InteractionState", "Transforming")
        delegate?.onTransformStarted(this, index)

        // The Timer fires on its own thread; LongPressTask hands the work back to the main thread.
        val timer = Timer()
        timer.schedule(LongPressTask(this), 500L)
        // Holds the live Touch, which later moves with the finger, and its touch-down location as
        // a separate point.
        longPressDetection = LongPressDetection(timer, touch.location, touch)
    }

    /**
     * A tap cancels any transform, so the delegate gets onTransformCancelled rather than
     * onTransformEnded, and endTouchInteraction then finds Inactive.
     */
    private fun handleSingleTap(touch: Touch) {
        pressStartTime = null
        Log.d("Touch", "SingleTap Recognized!")
        // A long press leaves pressStartTime set, so its lift arrives here while Dragging;
        // returning lets endTouchInteraction end the drag.
        if (interactionState is InteractionState.Dragging) {
            return
        }
        cancelInteraction()
        val index = findElementIndex(touch.location)
        lastTap?.let { lastTap ->
            Log.d("MillisSinceLastTap", (System.currentTimeMillis() - lastTap.timestamp()).toString())
            // The double tap needs the same element index within 350 ms; lastTap is not replaced
            // by a double tap or by a tap on empty space.
            val isDoubleTap = (index == lastTap.index()) && (System.currentTimeMillis() - lastTap.timestamp() < 350)
            if (isDoubleTap) {
                delegate?.onDoubleTap(this, lastTap.index())
                Log.d("Touch", "DoubleTap Recognized")
                return
            }
        }
        index?.let {
            lastTap = LastTap(it)
        }
        delegate?.onSingleTap(this, index)
        Log.d("Touch", "Did Select")
    }

    /**
     * Gets only the lifted finger, or the whole list on the last lift. Lifting either finger of a
     * pinch ends the transform; the remaining finger then moves nothing until a new touch-down.
     */
    private fun endTouchInteraction(touches: List<Touch>) {
        pressStartTime?.let {
            handleSingleTap(touches.first())
        }
        if (interactionState is InteractionState.Transforming) {
            val transformingState = interactionState as InteractionState.Transforming
            val translation = transformingState.getAccumulatedTranslation()
            val scale = transformingState.getScale()
            delegate?.onTransformEnded(this, scale, translation)
        } else if (interactionState is InteractionState.Dragging) {
            val draggingState = interactionState as InteractionState.Dragging
            // Only lifting the finger that started the long press ends a drag; other fingers are
            // ignored.
            if (!touches.contains(draggingState.getTouch())) {
                return
            }
            delegate?.onDragEnded(this)
        } else {
            if (interactionState is InteractionState.Inactive) {
                return
            }
        }
        cancelLongPress()
        setInteractionState(InteractionState.Inactive)
        Log.d("InteractionState", "Inactive")
    }

    /**
     * Needs a layout delegate with a frame. Each event builds a new Transforming from the previous
     * one, so translation and scale accumulate across events.
     */
    private fun updateTouchInteraction(touches: List<Touch>) {
        val layoutDelegate = layoutDelegate ?: return
        val memeFrame = layoutDelegate.memeFrame ?: return
        if (interactionState is InteractionState.Transforming) {
            val state = interactionState as InteractionState.Transforming
            val collage = state.getCollage()
            val elementIndex = state.getElementIndex()
            val accumulatedTranslation = state.getAccumulatedTranslation()
            var scale = state.getScale()

            // The test uses the translation from before this event, measured in collage units; at
            // view-to-collage 3, that is just over 3 dp of finger travel.
            if (accumulatedTranslation.length() > 10f || touches.size > 1) {
                pressStartTime = null
                cancelLongPress()
            }

            if (touches.size == 1) {
                val touch = touches.first()
                Log.d("Touch", "location: "+touch.location.toColonString()+", prevLoc: "+touch.previousLocation.toColonString())
                val previousLocation = touch.previousLocation
                val location = touch.location
                val viewToCollageScale = getViewToCollageScale()

                var delta = PointF(location.x, location.y)
                delta.offset(-previousLocation.x, -previousLocation.y)
                // A move of (5, -2) dp at view-to-collage 3 adds (15, -6) to the translation.
                delta = GeometryUtils.multiplyPoint(viewToCollageScale, delta)
                val accumulatedTranslation = PointF(accumulatedTranslation.x, accumulatedTranslation.y)
                accumulatedTranslation.offset(delta.x, delta.y)
                setInteractionState(
                    InteractionState.Transforming(
                        collage,
                        elementIndex,
                        accumulatedTranslation,
                        scale
                    )
                )
                delegate?.onTransformUpdated(this, scale, accumulatedTranslation)
            } else if (touches.size == 2) {
                // The element comes from the collage captured at touch-down, not from the current
                // collage property.
                val element = collage.elements[elementIndex]
                val scaledOrigin = GeometryUtils.multiplyPoint(
                    getCollageToViewScale(),
                    element.rect.origin
                )
                val alignmentOrigin = PointF(scaledOrigin.x, scaledOrigin.y)
                alignmentOrigin.offset(memeFrame.origin.x, memeFrame.origin.y)
                val firstTouch = touches[0]
                val secondTouch = touches[1]
                Log.d("Touch", "location1: "+firstTouch.location.toColonString()+
                        ", prevLoc1: "+firstTouch.previousLocation.toColonString()+", location2: "+
                        secondTouch.location.toColonString()+", prevLoc2: "+
                        secondTouch.previousLocation.toColonString())
                var previousMidpoint = GeometryUtils.midpoint(firstTouch.previousLocation, secondTouch.previousLocation)
                previousMidpoint = PointF(previousMidpoint.x, previousMidpoint.y)
                // Midpoints are taken relative to the element's on-screen origin. Their difference
                // is unaffected, but currentMidpoint is later compared with the content's current
                // origin.
                previousMidpoint.offset(-alignmentOrigin.x, -alignmentOrigin.y)
                var currentMidpoint = GeometryUtils.midpoint(firstTouch.location, secondTouch.location)
                currentMidpoint = PointF(currentMidpoint.x, currentMidpoint.y)
                currentMidpoint.offset(-alignmentOrigin.x, -alignmentOrigin.y)
                val viewToCollageConversionScale = getViewToCollageScale()
                var midpointDelta = PointF(currentMidpoint.x, currentMidpoint.y)
                midpointDelta.offset(-previousMidpoint.x, -previousMidpoint.y)
                midpointDelta = GeometryUtils.multiplyPoint(viewToCollageConversionScale, midpointDelta)
                val updatedAccumulatedTranslation = PointF(accumulatedTranslation.x, accumulatedTranslation.y)
                updatedAccumulatedTranslation.offset(midpointDelta.x, midpointDelta.y)

                val previousDistance = GeometryUtils.distance(firstTouch.previousLocation, secondTouch.previousLocation)
                val currentDistance = GeometryUtils.distance(firstTouch.location, secondTouch.location)
                // Scale multiplies per event: distances of 100 then 110 turn scale 1.2 into 1.32.
                scale = scale * currentDistance / previousDistance

                val currentMidpointInCollageSpace = GeometryUtils.multiplyPoint(
                    getViewToCollageScale(),
                    currentMidpoint
                )
                // Only media content can be pinched; for other content this returns before the new
                // scale or translation is stored, so the pinch has no effect.
                val bgContent = element.content
                var contentOrigin: PointF
                when (bgContent) {
                    is BackgroundElement.BackgroundContent.MediaContent -> {
                        contentOrigin = element.transform.origin
                    }
                    else -> {
                        return
                    }
                }
                // Shift the translation so the content scales around the pinch midpoint
                var centeringOffset = PointF(currentMidpointInCollageSpace.x, currentMidpointInCollageSpace.y)
                centeringOffset.offset(-contentOrigin.x - updatedAccumulatedTranslation.x, -contentOrigin.y - updatedAccumulatedTranslation.y)
                var distanceRatio = currentDistance / previousDistance
                // Keeps the content point under the pinch midpoint fixed. With a distance ratio of
                // 1.1 and the midpoint (200, 100) from the content's current origin (its origin at
                // touch-down moved by the translation so far), the translation shifts by (-20, -10).
                centeringOffset = GeometryUtils.multiplyPoint(-(distanceRatio - 1), centeringOffset)
                val newTranslation = PointF(updatedAccumulatedTranslation.x, updatedAccumulatedTranslation.y)
                newTranslation.offset(centeringOffset.x, centeringOffset.y)
                setInteractionState(InteractionState.Transforming(collage, elementIndex, newTranslation, scale))
                delegate?.onTransformUpdated(this, scale, newTranslation)
            } else {
                return
            }
        } else if (interactionState is InteractionState.Inactive) {
            return
        } else if (interactionState is InteractionState.Dragging) {
            // Follows only the long-pressed finger, whatever other touches arrive.
            val dragState = interactionState as InteractionState.Dragging
            val elementStartPoint = dragState.getElementStartPoint()
            val touchStartPoint = dragState.getTouchStartPoint()
            val snapshot = dragState.getSnapshot()
            val touch = dragState.getTouch()

            // With the element starting at (200, 140) dp, the touch starting at (210, 150) and now
            // at (260, 170), the delta is (50, 20) and the snapshot centre becomes (250, 160).
            var dragDelta = PointF(touch.location.x, touch.location.y)
            dragDelta.offset(-touchStartPoint.x, -touchStartPoint.y)
            snapshot.getElement().rect.setCenter(PointF(elementStartPoint.x, elementStartPoint.y).apply {
                offset(dragDelta.x, dragDelta.y)
            })
            // The same point in collage space: with origin (20, 40) and scale 3, (250, 160)
            // becomes (690, 360).
            val collagePoint = toMemeFrameSpace(PointF(elementStartPoint.x, elementStartPoint.y).apply {
                offset(dragDelta.x, dragDelta.y)
            })
            Log.i("beb",touch.toString())
            delegate?.onDragMoved(this,collagePoint)
        }
    }

    /**
     * Runs on the main thread via LongPressTask. A task already posted when the timer was
     * cancelled still runs and stops at the null check.
     */
    private fun startLongPressDrag() {
        val detection = longPressDetection ?: return
        // The detection is copied first because cancelInteraction clears the field; this also
        // reports onTransformCancelled for the transform begun at touch-down.
        cancelInteraction()
        longPressDetection = null
        val index = findElementIndex(detection.viewPoint) ?: return
        val delegate = delegate ?: return
        // A refused drag leaves the state Inactive, and the lift is then reported as a single tap.
        if (!delegate.canStartDrag(this, index)) {
            return
        }
        val collage = collage ?: return
        val element = collage.elements[index]
        val elementStartPoint = elementToViewPoint(element.rect.center())
        // The copy's rect is recentred in view dp, so the snapshot holds view coordinates, not
        // collage ones.
        val snapshot = SnapshotView(element.copy()).apply {
            getElement().rect.setCenter(elementStartPoint)
        }
        snapshotElement = snapshot
        // The delegate gets the touch-down point in collage space.
        delegate.onDragStarted(this, index, toMemeFrameSpace(detection.viewPoint))
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        setInteractionState(
            InteractionState.Dragging(
                elementStartPoint,
                detection.viewPoint,
                snapshot,
                detection.touch
            )
        )
    }

    /**
     * Adds this view's own timer to View's cancellation; purge drops the cancelled task from the
     * timer's queue.
     */
    override fun cancelLongPress() {
        super.cancelLongPress()
        longPressDetection?.let {
            it.timer.cancel()
            it.timer.purge()
            longPressDetection = null
        }
    }

    // -- Overrides --

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    /**
     * The highlight is drawn first, so the drag handle appears on top of it.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            drawHighlight(it)
        }
        canvas?.let {
            snapshotElement?.let { snapshot ->
                drawElementHandle(snapshot.getElement(), it)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Must run before the dispatch so the shared touch list is current.
        val currentTouches = collectTouches(event)
        Log.d("TouchEvent", event.action.toString())
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                beginTouchInteraction(currentTouches)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                updateTouchInteraction(currentTouches)
                return true
            }
            // Returns true for every event, so this view keeps the whole gesture stream.
            MotionEvent.ACTION_UP -> {
                endTouchInteraction(currentTouches)
                return true
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                beginTouchInteraction(currentTouches)
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Receives only the lifted finger, which decides whether a drag ends.
                endTouchInteraction(currentTouches)
                return true
            }
            // A parent that takes the gesture over ends it here: no finger is down any more.
            MotionEvent.ACTION_CANCEL -> {
                cancelInteraction()
                return true
            }
            else -> {}
        }
        return true
    }

    // -- State Classes --

    private sealed class InteractionState {
        object Inactive : InteractionState()
        /**
         * The translation is in collage units and the scale a running factor starting at 1.
         */
        class Transforming(private val background: Background, private val elementIndex: Int, private val accumulatedTranslation: PointF, private val scale: Float) :
            InteractionState() {
            fun getCollage(): Background {
                return background
            }

            fun getElementIndex(): Int {
                return elementIndex
            }

            fun getAccumulatedTranslation(): PointF {
                return accumulatedTranslation
            }

            fun getScale(): Float {
                return scale
            }
        }

        /**
         * The start points are in view dp; touch is the live Touch moved by collectTouches.
         */
        class Dragging(
            private val viewElementStartPoint: PointF,
            private val viewTouchStartPoint: PointF,
            private val snapshotView: SnapshotView,
            private val touch: Touch,
        ) : InteractionState() {

            fun getElementStartPoint(): PointF {
                return viewElementStartPoint
            }

            fun getTouchStartPoint(): PointF {
                return viewTouchStartPoint
            }

            fun getSnapshot(): SnapshotView {
                return snapshotView
            }

            fun getTouch(): Touch {
                return touch
            }
        }

    }

    /**
     * viewPoint keeps the touch-down position even though touch keeps moving, since location is
     * reassigned on each move.
     */
    data class LongPressDetection(
        val timer: Timer,
        val viewPoint: PointF,
        val touch: Touch,
    )

    data class SnapshotView(private val element: BackgroundElement) {
        fun getElement(): BackgroundElement {
            return element
        }
    }

    /**
     * Positions are in dp. Fields are mutable so that every holder of the instance sees each move;
     * equality compares id and both positions.
     */
    data class Touch(
        val id: Int,
        var location: PointF,
        var previousLocation: PointF,
    )

    /**
     * Holds the view until the timer fires or is cancelled.
     */
    private class LongPressTask(private val instance: BackgroundElementView) : TimerTask() {
        override fun run() {
            // TimerTask runs off the main thread, so the drag start is posted to the main looper,
            // where view state is touched.
            Handler(Looper.getMainLooper()).post { instance.startLongPressDrag() }
        }
    }
}
