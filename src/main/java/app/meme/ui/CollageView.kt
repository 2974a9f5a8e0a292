/*
 * Overlays the highlighted collage element with its outline and draggable divider handles, and
 * turns drags on those handles into edge offsets for the delegate. Touches are divided by density
 * and onDraw scales the canvas by density, so hit testing and drawing share density-independent
 * units. A drag starts on a down event near a handle and reports its offset from the start point
 * on each move. It ends on lift or cancel, calling onEdgeDragStart, onEdgeDrag and onEdgeDragEnd
 * in turn. Point conversion uses layoutDelegate's memeFrame, the background bounds and
 * backgroundEdgeLayerMemeFrame.
 */
package app.meme.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import app.collage.Background
import app.collage.BackgroundHandle
import app.collage.CollageEdge
import app.collage.HSBColor
import app.geometry.GeometryUtils
import app.meme.editor.Axis
import app.meme.render.CollageElement
import app.util.MRect
import app.util.toRectF
import net.syririx.mematic.helpers.App

class CollageView(context: Context) : View(context) {
    private val outlinePaint =
        Paint().also {
            it.isAntiAlias = true
            it.setShadowLayer(
                1.5f,
                0f,
                0.5f,
                HSBColor.black().getColor(0.8f),
            )
            it.color = HSBColor.white().getColor()
            it.strokeWidth = 1f
            it.style = Paint.Style.STROKE
        }

    /**
     * Paint's copy constructor carries over the shadow, colour, antialiasing and stroke style;
     * only the width doubles, for the element outline.
     */
    private val highlightPaint =
        Paint(outlinePaint).also {
            it.strokeWidth = 2f
        }

    private val fillPaint =
        Paint().also {
            it.isAntiAlias = true
            it.color = HSBColor.white().getColor()
            it.style = Paint.Style.FILL
            it.alpha = 128
        }

    private val markerPaint =
        Paint().also {
            it.isAntiAlias = true
            it.color = Color.WHITE
            it.style = Paint.Style.FILL
        }

    var delegate: BackgroundEdgeDelegate? = null
    var layoutDelegate: LayoutDelegate? = null
    /**
     * Index into the background's elements whose outline and handles are drawn. While it is null,
     * onDraw draws nothing and findNearestHandle returns null, so no drag can start.
     */
    var highlightedElementIndex: Int? = null
        set(value) {
            field = value
            invalidate()
        }
    var background: Background? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Keeps the touch-down point, already in collage coordinates, and the grabbed handle, so each
     * move can compute a total offset from where the drag began.
     */
    data class DragGesture(
        val collageTouchStart: PointF,
        val handle: BackgroundHandle,
    )

    private var dragGesture: DragGesture? = null

    /**
     * View-space frame that background coordinates are mapped into; it stays zero until onLayout
     * or refreshMemeFrame copies it from layoutDelegate.
     */
    var backgroundEdgeLayerMemeFrame: MRect = MRect.zero()

    // Returns the closest handle of the highlighted element if it lies within 20 points
    private fun findNearestHandle(bgP: PointF): BackgroundHandle? {
        val highlightedIndex = highlightedElementIndex ?: return null
        val collageBackground = background ?: return null
        val handles = collageBackground.dividers(highlightedIndex) ?: return null
        // Handle positions go through collagePointToView before measuring, so the 20 limit is in
        // view units. An empty handle list makes minByOrNull, and so the function, yield null.
        return handles
            .map { it to GeometryUtils.distance(bgP, collagePointToView(it.position)) }
            .minByOrNull { it.second }
            ?.let {
                if (it.second < 20f) {
                    return it.first
                } else {
                    return null
                }
            }
    }

    // Converts a view point into collage coordinates relative to the meme frame
    private fun toMemeFramePoint(point: PointF): PointF {
        // error() throws IllegalStateException, so this needs a layout delegate with a frame.
        val memeFrame = layoutDelegate?.memeFrame ?: error("FatalError")
        val scale = viewToCollageScale
        val p =
            PointF(point.x, point.y).also {
                it.offset(-memeFrame.origin.x, -memeFrame.origin.y)
            }
        // Example: a memeFrame 200 wide at origin (20, 40) and background bounds 1000 wide give a
        // scale of 5. View point (60, 50) becomes (40, 10), then (200, 50).
        return GeometryUtils.multiplyPoint(scale, p)
    }

    private fun drawHandle(
        canvas: Canvas,
        viewP: PointF,
        axis: Axis,
    ) {
        // Draw a circle with arrows showing the drag axis.
        canvas.save()

        canvas.translate(viewP.x, viewP.y)

        // Three layers at radius 14: the default element paint, a half-transparent white fill,
        // then the shadowed white outline.
        canvas.drawCircle(0f, 0f, 14f, CollageElement.defaultPaint())
        canvas.drawCircle(0f, 0f, 14f, fillPaint)
        canvas.drawCircle(0f, 0f, 14f, outlinePaint)

        if (axis != Axis.NONE) {
            val path = Path()
            // A horizontal edge moves up and down, so its handle shows vertical arrows; updateDrag
            // likewise feeds it the y offset.
            if (axis == Axis.horizontal) {
                // Draw the up and down arrows
                path.moveTo(-9f, 2f)
                path.lineTo(0f, 8.5f)
                path.lineTo(9f, 2f)
                path.lineTo(-9f, 2f)
                path.moveTo(-9f, -2f)
                path.lineTo(0f, -8.5f)
                path.lineTo(9f, -2f)
                path.lineTo(-9f, -2f)
                path.close()
            } else {
                // Draw the left and right arrows
                path.moveTo(-2f, -9f)
                path.lineTo(-8.5f, 0f)
                path.lineTo(-2f, 9f)
                path.lineTo(-2f, -9f)
                path.moveTo(2f, -9f)
                path.lineTo(8.5f, 0f)
                path.lineTo(2f, 9f)
                path.close()
            }
            canvas.drawPath(path, markerPaint)
        }
        canvas.restore()
    }

    private fun mapAxis(axis: CollageEdge.Orientation): Axis {
        return when (axis) {
            CollageEdge.Orientation.horizontal -> Axis.horizontal
            CollageEdge.Orientation.vertical -> Axis.vertical
        }
    }

    private fun beginDrag(bgP: PointF): Boolean {
        // Returning true on ACTION_DOWN makes Android deliver the following move and up events to
        // this view; returning false lets the gesture go elsewhere.
        if (dragGesture != null) return true

        val handle = findNearestHandle(bgP) ?: return false
        dragGesture =
            DragGesture(
                toMemeFramePoint(bgP),
                handle,
            )
        delegate?.onEdgeDragStart(this, handle.edgeIndex)
        return true
    }

    private fun endDrag(): Boolean {
        // onEdgeDragEnd is only reported for a drag that began on a handle.
        if (dragGesture == null) return false
        dragGesture = null
        delegate?.onEdgeDragEnd(this)
        return true
    }

    private fun updateDrag(bgP: PointF): Boolean {
        val dragging = dragGesture ?: return false
        val currentPointC = toMemeFramePoint(bgP)
        val startPointC = dragging.collageTouchStart
        // The offset is the total since touch-down, not a per-move step. A start at (10, 10) and a
        // current point of (10, 25) in collage units sends 15 to a horizontal edge.
        val delta = PointF(currentPointC.x, currentPointC.y)
        delta.offset(-startPointC.x, -startPointC.y)
        if (dragging.handle.orientation == CollageEdge.Orientation.horizontal) {
            delegate?.onEdgeDrag(this, delta.y)
        } else {
            delegate?.onEdgeDrag(this, delta.x)
        }
        return true
    }

    // Returns the scaling factor for converting background coordinates
    // to view coordinates
    private val backgroundToViewScale: Float
        get() {
            val inverseScale = viewToBackgroundScale
            // A scale of zero, as when the background is missing, maps to 0 instead of being
            // inverted.
            if (inverseScale <= 0) {
                return 0f
            }

            return 1 / inverseScale
        }

    // Returns the scaling factor for converting collage coordinates to
    // view coordinates
    private val collageToViewScale: Float
        get() {
            val inverseScale = viewToCollageScale
            if (inverseScale <= 0) {
                return 0f
            }

            return 1 / inverseScale
        }

    private val viewToBackgroundScale: Float
        get() {
            val backgroundFrame = background?.bounds
            return if (backgroundFrame != null) {
                // Background width over frame width: a 1000-wide background shown in a 250-wide
                // frame gives 4, whose reciprocal 0.25 maps background points into the view.
                backgroundFrame.width / backgroundEdgeLayerMemeFrame.width
            } else {
                0f
            }
        }

    private val viewToCollageScale: Float
        get() {
            val originalCollageRect = layoutDelegate?.memeFrame
            return if (originalCollageRect != null) {
                val originalCollageSize = originalCollageRect.width
                // Missing background bounds make the whole getter return 0, which the reciprocal
                // getter passes on as 0.
                val currentSize = background?.bounds?.width ?: return 0f
                currentSize / originalCollageSize
            } else {
                0f
            }
        }

    private fun backgroundPointToView(p: PointF): PointF =
        GeometryUtils.addPoints(
            GeometryUtils.multiplyPoint(backgroundToViewScale, p),
            backgroundEdgeLayerMemeFrame.origin,
        )

    private fun collagePointToView(p: PointF): PointF {
        val memeFrame = layoutDelegate?.memeFrame ?: error("FatalError")
        return GeometryUtils.addPoints(
            GeometryUtils.multiplyPoint(collageToViewScale, p),
            memeFrame.origin,
        )
    }

    fun refreshMemeFrame() {
        // Lets a caller pick up a changed memeFrame without waiting for a layout pass; with no
        // delegate the frame resets to zero.
        backgroundEdgeLayerMemeFrame = layoutDelegate?.memeFrame ?: MRect.zero()
    }

    // ----- Rendering -----

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw everything in display scale points
        highlightedElementIndex?.let { index ->
            val background = this.background ?: return
            val density = App.appContext.resources.displayMetrics.density
            // From here on, drawing units are density-independent, matching the touch points that
            // onTouchEvent divides by density.
            canvas.scale(density, density)

            // The element rect is scaled into view units and shifted by the frame's top-left, the
            // same mapping that backgroundPointToView applies to handle positions.
            val elementViewRect =
                background.elements[index].rect
                    .scaled(backgroundToViewScale)
                    .translated(backgroundEdgeLayerMemeFrame.left, backgroundEdgeLayerMemeFrame.top)
            canvas.drawRect(elementViewRect.toRectF(), highlightPaint)

            val handles = background.dividers(index)
            handles?.forEach {
                drawHandle(canvas, backgroundPointToView(it.position), mapAxis(it.orientation))
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Repeats refreshMemeFrame on every layout so the frame follows size changes.
        backgroundEdgeLayerMemeFrame = layoutDelegate?.memeFrame ?: MRect.zero()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val density = App.appContext.resources.displayMetrics.density
        val bgP = PointF(event.x / density, event.y / density)
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> beginDrag(bgP)
            MotionEvent.ACTION_MOVE -> updateDrag(bgP)
            // Other actions are not handled and return false.
            // A cancel, as when a parent takes the gesture over, ends the drag as a lift does.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> endDrag()
            else -> false
        }
    }
}
