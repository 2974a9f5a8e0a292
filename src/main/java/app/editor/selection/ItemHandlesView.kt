/*
 * Draws a selection outline and control handles over the selected meme item and turns touches into
 * move, resize, rotate and delete gestures. Touch points arrive in pixels and are converted to dp,
 * then made relative to the meme view's origin. On touch-down, findHandlesAt builds Handle objects
 * whose closures hold the item's starting geometry. Each later move replays the current point
 * through the active handle, which calls the canvas to place, resize or rotate the item. Drawing
 * reuses the same scale and item transform, so the hit areas line up with the drawn handles.
 */
package app.editor.selection

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import app.collage.CollageItem
import app.collage.HSBColor
import app.collage.containsPoint
import app.collage.MemeItem
import app.geometry.GeometryUtils
import app.meme.editor.FlipDirection
import app.meme.render.SharedPaints
import app.util.MRect
import app.util.rotated
import app.util.toRectF
import kotlin.math.min
import net.syririx.mematic.helpers.App

/**
 * Renders the selected item and it's drag handles;
 * forwards user input from the drag handles to the delegate interface;
 * Canvas internally converts dp to pixels;
 * All coordinates and dimensions are expected in dp.
 */
class ItemHandlesView(context: Context) : View(context) {
    /**
     * Asked whether an item may be selected or deleted, and told about selection changes, drags,
     * finished moves and deletions.
     */
    var delegate: ItemLayoutDelegate? = null

    /**
     * Changing the canvas recomputes scale, because scale depends on the canvas container's width.
     */
    var itemCanvas : CollageItem? = null
        set(value) {
            field = value;
            updateScale()
        }
    var selectedItem : MemeItem? = null
        set(value) {
            field = value
            onSelectionChanged()
        }

    /**
     * The handle that receives move events; setting it, including clearing it on touch-up,
     * schedules a redraw.
     */
    var activeHandle : Handle? = null
        set(value) {
            field = value
            invalidateView()
        }
    private var dragging = false
    /**
     * Touch-down point in local dp; handleTouchMove clears it once the finger travels more than 5
     * dp from it.
     */
    private var dragStart : PointF? = null
    /**
     * The frame of the meme view, in pixels
     */
    var memeViewFrame : MRect = MRect.Companion.zero()
        set(value) {
            field = value;
            val density = App.appContext.resources.displayMetrics.density
            // The origin is stored in dp so that convertToLocal can subtract it from touch points,
            // which onTouchEvent has already divided by density.
            viewOffset =
                GeometryUtils.scalePoint(field.origin, 1 / density);
            updateScale()
        }

    /**
     * dp per meme unit; updateScale sets it, and positions and bounds from the item are multiplied
     * by it before drawing or hit testing.
     */
    private var scale: Float = 1.0f
    private var viewOffset = PointF(0.0f, 0.0f)

    /**
     * Hit radius in dp around each handle centre, shared by the width, rotate and deletion
     * handles.
     */
    val handleRadius = 20.0f;

    private val outlinePaint = Paint().apply{
        isAntiAlias = true
        setShadowLayer(1.5f, 0f, 0.5f, HSBColor.black().getColor(0.8f))
        color = HSBColor.white().getColor()
        strokeWidth = 1f
        style = Paint.Style.STROKE
    }

    /**
     * Copies outlinePaint, so it keeps the same white color and drop shadow but draws thicker
     * strokes for the icon glyphs.
     */
    private val linePaint = Paint(outlinePaint).apply {
        strokeWidth = 2f
    }
    private val fillPaint = Paint().apply{
        isAntiAlias = true
        color = HSBColor.white().getColor()
        style = Paint.Style.FILL
        alpha = 128
    }
    private val handlePaint = Paint().apply{
        isAntiAlias = true
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private fun getTopLeftCorner(item: MemeItem) : PointF {
        return item.bounds.topLeft()
    }

    private fun getTopRightCorner(item: MemeItem) : PointF {
        return item.bounds.topRight()
    }

    private fun getRightCenter(item: MemeItem) : PointF {
        return item.bounds.rightCenter()
    }

    private fun getRotateHandlePosition(item: MemeItem) : PointF {
        // Works in the item's unrotated local frame in dp, so the caller must rotate the result by
        // the item's angle and offset it by the item position.
        val topLeft = GeometryUtils.scalePoint(getTopLeftCorner(item), scale)
        val distance = PointF(10f, -10f)
        val pLocal = PointF(topLeft.x, topLeft.y)
        pLocal.offset(distance.x, distance.y)
        // The clamp keeps the handle at least 30 dp above the item centre; for a top-left corner
        // of (-50, -10) dp the result is (-40, -30) rather than (-40, -20), so short items still
        // get room for the handle.
        val y = min(pLocal.y, -30f)
        return PointF(pLocal.x, y)
    }
    /**
     * Position of the deletion icon, relative to the item's position and before the item's rotation.
     */
    private fun getDeletionHandlePosition(item: MemeItem) : PointF {
        val topRight = GeometryUtils.scalePoint(getTopRightCorner(item), scale)
        val distance = PointF(-10f, -10f)
        val pLocal = PointF(topRight.x, topRight.y)
        pLocal.offset(distance.x, distance.y)
        val y = min(pLocal.y, -30f)
        return PointF(pLocal.x, y)
    }

    /**
     * drawSelectedItem passes no orientation, so only the three stacked circles are drawn there
     * and the arrow path is skipped.
     */
    private fun drawFlipHandle(canvas: Canvas, position: PointF, orientation: FlipDirection = FlipDirection.none) {
        canvas.save()
        canvas.translate(position.x, position.y)
        // background
        canvas.drawCircle(0f, 0f, 14f, SharedPaints.backgroundPaint())
        // translucent fill
        canvas.drawCircle(0.0f, 0.0f, 14f, fillPaint)
        // outline
        canvas.drawCircle(0f, 0f, 14f, outlinePaint)
        if (orientation != FlipDirection.none) {
            val path = Path()
            if (orientation == FlipDirection.horizontal) {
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
                path.moveTo(-2f, -9f)
                path.lineTo(-8.5f, 0f)
                path.lineTo(-2f, 9f)
                path.lineTo(-2f, -9f)
                path.moveTo(2f, -9f)
                path.lineTo(8.5f, 0f)
                path.lineTo(2f, 9f)
                path.close()

            }
            canvas.drawPath(path, handlePaint)
        }
        canvas.restore()
    }

    private fun drawRotateHandle(canvas: Canvas, position: PointF) {
        canvas.save()
        canvas.translate(position.x, position.y)
        val path = Path()
        val radius = 9f
        // The arc is started 11.5° further round, and the canvas is rotated back by the same
        // amount before drawing, which tilts the whole glyph without changing the maths of the
        // arrowhead points.
        val startAngle = 180f + 11.5f
        val sweepAngle = 270f
        val arcContainer = RectF(-radius, -radius, radius, radius)
        path.addArc(arcContainer, startAngle, sweepAngle)
        val start = -radius - 1
        path.moveTo(-radius * 0.2f, -radius * 0.2f)
        path.lineTo(start, -radius * 0.2f)
        path.lineTo(start, -radius)
        canvas.rotate(-11.5f)
        canvas.drawPath(path, linePaint)
        canvas.restore()
    }

    private fun drawDeletionIcon(canvas: Canvas, position: PointF) {
        canvas.save()
        canvas.translate(position.x, position.y)
        val path = Path()
        val length = 7.0f
        path.moveTo(-length, -length)
        path.lineTo(length, length)
        path.moveTo(-length, length)
        path.lineTo(length, -length)
        canvas.drawPath(path, linePaint)
        canvas.restore()
    }

    /**
     * The selection is drawn with the item in the canvas, so we need to translate, scale and rotate the canvas the
     * same way it is done when the item is drawn, so it corresponds with item's frame.
     */
    private fun drawSelectedItem(canvas: Canvas) {
        val item = selectedItem ?: return

        canvas.save()

        // The frame origin is in pixels, so this translate happens before the density scale; every
        // later unit is in dp.
        canvas.translate(memeViewFrame.left, memeViewFrame.top)
        val density = App.appContext.resources.displayMetrics.density
        canvas.scale(density, density)
        // Same transform as the hit test: position times scale, then rotation about that point, so
        // handle positions below are given in the item's unrotated frame.
        canvas.translate(item.position.x * scale, item.position.y * scale)
        canvas.rotate(item.angle)
        val rect = RectF(item.bounds.toRectF())
        rect.top *= scale
        rect.left *= scale
        rect.right *= scale
        rect.bottom *= scale
        canvas.drawRect(rect, outlinePaint)
        drawFlipHandle(canvas, GeometryUtils.scalePoint(getRightCenter(item), scale))
        drawRotateHandle(canvas, getRotateHandlePosition(item))
        if (delegate?.canDelete(item) == true) {
            drawDeletionIcon(canvas, getDeletionHandlePosition(item))
        }
        canvas.restore()
    }

    /**
     * Inverse of scale, used to turn dp touch points back into meme units for containsPoint.
     */
    private fun getViewToMemeScale() : Float {
        return 1.0f / scale
    }

    private fun findItemsAt(point: PointF): Array<MemeItem> {
        val canvasItem = itemCanvas ?: return emptyArray()

        val items = mutableListOf<MemeItem>()
        // Keeps only items whose body contains the point, in the canvas list order;
        // handleTouchDown then picks the last selectable one.
        for (item in canvasItem.items) {
            val handles = findHandlesAt(item, point)
            for (h in handles) {
                if (h.type == HandleType.body) {
                    items.add(item)
                    break
                }
            }
        }
        return items.toTypedArray()
    }

    private fun findHandlesAt(item: MemeItem, startPoint: PointF): Array<Handle> {

        // The returned factory takes a handle type and a closure; the closure receives a point
        // that it treats as an offset from the touch start.
        val createDraghandle = Handle.Companion.createHandleFactory(startPoint, getViewToMemeScale())

        val canvasItem = itemCanvas ?: return emptyArray()

        val handles = mutableListOf<Handle>()

        val scale = this.scale
        val frameCenter = item.position

        // Rotates the right-centre handle by the item angle, adds the item centre, and only then
        // scales by scale, which puts it in the same dp space as startPoint.
        val handlePos = getRightCenter(item).rotated(item.angle)
            .let {
                val p = PointF(frameCenter.x, frameCenter.y)
                p.offset(it.x, it.y)
                GeometryUtils.multiplyPoint(scale, p)
            }
        if (GeometryUtils.distance(handlePos, startPoint) < this.handleRadius) {
            val startWidth = item.width
            handles.add(createDraghandle(HandleType.width) {
                val delta = PointF(it.x, it.y).rotated(-item.angle).let {
                    // The handle is half a width from the centre, so moving it d along the item's
                    // own x axis maps to a width change of 2d; rotating by -angle first makes a
                    // sideways drag on a tilted item count only along its length.
                    2.0f * it.x
                }
                // handled by the canvas
                canvasItem.resizeItem(startWidth + delta, item)
            })
        }

        run {
            val rotateHandlePos = GeometryUtils.multiplyPoint(scale, item.position).let {
                val point = getRotateHandlePosition(item).rotated(item.angle)
                point.offset(it.x, it.y)
                point
            }
            if (GeometryUtils.distance(rotateHandlePos, startPoint) < handleRadius) {
                val startRotation = item.angle
                val topLeft = getTopLeftCorner(item).rotated(item.angle)
                // Rotation is relative: with the corner first at 225° and the touch turning it to
                // 235°, the item ends at its starting angle plus 10°.
                val rotationStart = GeometryUtils.angleDegrees(topLeft.y, topLeft.x)

                handles.add(createDraghandle(HandleType.angle) {
                    val topLeftTouch = PointF(topLeft.x, topLeft.y);
                    topLeftTouch.offset(it.x, it.y);
                    val touchAngle =
                        GeometryUtils.angleDegrees(topLeftTouch.y, topLeftTouch.x);
                    canvasItem.rotateItem(
                        startRotation + touchAngle - rotationStart, item
                    )
                })
            }
        }

        run {
            val deletionHandlePos = GeometryUtils.multiplyPoint(scale, item.position).let {
                val point = getDeletionHandlePosition(item).rotated(item.angle)
                point.offset(it.x, it.y)
                point
            }
            // The deletion handle is only offered when the delegate allows deletion, which matches
            // the condition used to draw its icon.
            if ((delegate?.canDelete(item) ?: false) &&
                GeometryUtils.distance(deletionHandlePos, startPoint) < handleRadius
            ) {
                // The closure does nothing on move; handleTouchUp reports the deletion to the
                // delegate.
                handles.add(createDraghandle(HandleType.deletion) {
                    // add actual deletion logic in delegate's onDeleted method
                })
            }
        }

        // body touch
        if (!item.containsPoint(GeometryUtils.multiplyPoint(getViewToMemeScale(), startPoint))) {
            // cursor outside item frame
            return handles.toTypedArray()
        }

        // Body

        val initialPosition = item.position;
        // Added last, so any handle hit near the item takes priority over a body drag when
        // handleTouchDown takes the first entry.
        handles.add(createDraghandle(HandleType.body) {
            val delta = PointF(it.x, it.y)
            val position = PointF(initialPosition.x, initialPosition.y)
            position.offset(delta.x, delta.y)
            canvasItem.placeItem(position, item)
        })
        return handles.toTypedArray()
    }

    /**
     * Selects the item and notifies the delegate if the selection changed.
     */
    private fun selectItem(item: MemeItem?) {
        // Identical selection is a no-op, so the delegate is not notified again when the selected
        // item is tapped.
        if (selectedItem == item) { return }
        selectedItem = item;
        delegate?.let { it.onSelected(selectedItem) }
    }

    /**
     * Convert the absolute point to the coordinate system used for the selection view
     */
    private fun convertToLocal(point: PointF) : PointF {
        val local = PointF(point.x, point.y)
        local.offset(-viewOffset.x, -viewOffset.y)
        return local
    }

    private fun handleTouchDown(event: MotionEvent) {
        dragging = false
        val point = PointF(event.x, event.y)
        val local = convertToLocal(point)
        // The point is already in dp after onTouchEvent, and convertToLocal makes it relative to
        // the meme view's origin.
        dragStart = local

        val items = findItemsAt(local)
        val selection = selectedItem
        if (selection != null) {
            val handles = findHandlesAt(selection, local)

            // The first handle is the topmost, prioritizing it

            handles.firstOrNull()?.let {
                // Only this path sets dragging, so a touch that merely selects a new item never
                // reports onMoveEnded or onDeleted on touch-up.
                dragging = true
                activeHandle = it

                return;
            }
        }

        // No selected item, or selected item without handle nearby, find best hit and select it
        val hit = items.findLast { item -> delegate?.canSelect(item) ?: false}

        selectItem(hit)
        hit?.let {
            // first cannot come up empty here, because findItemsAt kept this item only after
            // findHandlesAt returned a body handle for the same point.
            findHandlesAt(it, local).first { it.type == HandleType.body }.let {
                activeHandle = it
            }
        }
    }

    private fun handleTouchUp(event: MotionEvent) {
        // Callbacks need the drag flag from touch-down and a dragStart that has not been cleared
        // by more than 5 dp of movement.
        if (dragging && dragStart != null) {
            activeHandle?.let { handle ->
                selectedItem?.let { item ->
                    when (handle.type) {
                        HandleType.body -> {
                            delegate?.onMoveEnded(item)
                        }
                        HandleType.deletion -> { delegate?.onDeleted(item) }
                        // Width and angle changes are applied during moves, so nothing more is
                        // reported at the end.
                        HandleType.width -> {}
                        HandleType.angle -> {}
                    }
                }
            }
        }
        activeHandle = null;
    }

    private fun handleTouchMove(event: MotionEvent) {
        val handle = activeHandle ?: return
        val selection = selectedItem ?: return

        // dispatch local point
        val point = PointF(event.x, event.y)
        val local = convertToLocal(point)
        // The handle turns the current point into an offset from where the gesture started and
        // applies the new geometry through the canvas.
        handle.dispatchTouch(local)
        delegate?.onDragged(selection)
        invalidateView();
        dragStart?.let {
            if (GeometryUtils.distance(it, local) > 5f) {
                dragStart = null
            }
        }

    }

    private fun onSelectionChanged() {
        invalidateView()
    }

    private fun updateScale() {
        val canvas = itemCanvas ?: return;
        // For a 1080 px frame, a 540-unit container and a density of 2.5, scale is 1080 / 540 /
        // 2.5 = 0.8 dp per meme unit.
        scale = memeViewFrame.width /
                canvas.containerBounds.width /
                App.appContext.resources.displayMetrics.density
        invalidateView();
    }

    fun invalidateView() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawSelectedItem(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Convert pixels to dp
        val density = App.appContext.resources.displayMetrics.density;
        // Rewrites the event in place so that every handler below works in dp.
        event.setLocation(event.x / density, event.y / density);
        // Only down, move and up are handled; other actions, such as cancel, leave activeHandle as
        // it is.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> handleTouchDown(event)
            MotionEvent.ACTION_MOVE -> handleTouchMove(event)
            MotionEvent.ACTION_UP -> handleTouchUp(event)
        }
        // Returning true for every event, including ACTION_DOWN, keeps this view receiving the
        // rest of the gesture.
        return true
    }
}
