/*
 * Holds a mutable float rectangle as an origin point plus a size, with every edge and centre
 * recomputed from those two on each read. Constructors accept coordinates, integers, or a size
 * around a centre; translate, scale, inset and intersection calls return new rectangles, while the
 * set methods move the origin in place and keep the size. Equality and hashing compare origin and
 * size by value.
 */
package app.util

import android.graphics.PointF
import android.util.SizeF
import app.util2.EdgeInsets
import kotlin.math.max
import kotlin.math.min

/**
 * The origin passed in is kept by reference, so later changes to that same PointF move this
 * rectangle; copy() gives it a fresh one.
 */
class MRect(var origin: PointF, var size: SizeF) {
    companion object {
        // Null rectangle, returned when two rectangles don't intersect
        fun infinite(): MRect = MRect(
            origin = PointF(java.lang.Float.POSITIVE_INFINITY, java.lang.Float.POSITIVE_INFINITY),
            size = SizeF(0f, 0f)
        )

        fun zero(): MRect = MRect()
    }

    val height: Float
        get() = size.height

    val width: Float
        get() = size.width

    val left: Float
        get() = origin.x

    val top: Float
        get() = origin.y

    val right: Float
        get() = origin.x + width

    val bottom: Float
        get() = origin.y + height

    val centerX: Float
        get() = origin.x + width / 2

    val centerY: Float
        get() = origin.y + height / 2

    constructor() : this(PointF(), SizeF(0f, 0f))

    constructor(x: Float, y: Float, width: Float, height: Float) : this(PointF(x, y), SizeF(width, height))

    /**
     * Centres the rectangle on the point: width 4, height 2 at (10, 10) gives origin (8, 9).
     */
    constructor(width: Float, height: Float, center: PointF) : this(center.x - width / 2f, center.y - height / 2f, width, height)

    constructor(x: Int, y: Int, width: Int, height: Int) : this(PointF(x.toFloat(), y.toFloat()), SizeF(width.toFloat(), height.toFloat()))

    constructor(size: SizeF, center: PointF) : this(size.width, size.height, center)

    fun translated(x: Float, y: Float): MRect {
        return MRect(PointF(origin.x + x, origin.y + y), size)
    }

    fun translatedBy(vector: PointF): MRect {
        return translated(vector.x, vector.y)
    }

    /**
     * Only the origin changes: size 4x2 with bottom-right (10, 10) puts the origin at (6, 8).
     */
    fun setBottomRight(newPoint: PointF) {
        origin = PointF(newPoint.x - size.width, newPoint.y - size.height)
    }

    fun setCenter(newPoint: PointF) {
        origin = PointF(newPoint.x - size.width / 2, newPoint.y - size.height / 2)
    }

    fun setLeftCenter(value: PointF) {
        origin = PointF(value.x, value.y - size.height / 2)
    }

    fun setRightCenter(value: PointF) {
        origin = PointF(value.x - size.width, value.y - size.height / 2)
    }

    /**
     * Scales about (0, 0), not the rectangle's centre, so the origin moves as well: (2, 3, 4, 5)
     * times 2 gives (4, 6, 8, 10).
     */
    fun scaled(scaleFactor: Float): MRect {
        return MRect(origin.x * scaleFactor, origin.y * scaleFactor, width * scaleFactor, height * scaleFactor)
    }

    fun scaledNonUniform(scaleFactorX: Float, scaleFactorY: Float): MRect {
        return MRect(origin.x * scaleFactorX, origin.y * scaleFactorY, width * scaleFactorX, height * scaleFactorY)
    }

    fun copy(): MRect {
        return MRect(origin.x, origin.y, size.width, size.height)
    }

    /**
     * Each inset is taken from both opposite sides, so width shrinks by twice insetByX; negative
     * insets enlarge the rectangle.
     */
    fun insetBy(insetByX: Float, insetByY: Float) : MRect {
        return MRect(left + insetByX, top + insetByY, width - insetByX * 2, height - insetByY * 2)
    }

    fun insetByEdges(edgeInsets: EdgeInsets) : MRect {
        return MRect(left + edgeInsets.left, top + edgeInsets.top, width - edgeInsets.left - edgeInsets.right,
            height - edgeInsets.top - edgeInsets.bottom)
    }

    /**
     * Edges are inclusive, so a point on the border counts as contained.
     */
    fun contains(point: PointF) : Boolean {
        return left <= point.x && top <= point.y && right >= point.x && bottom >= point.y
    }

    /**
     * Overlap of (0, 0, 4, 4) and (2, 2, 4, 4) is (2, 2, 2, 2); rectangles that only touch yield
     * infinite().
     */
    fun intersection(rect2: MRect): MRect {
        val x1: Float = max(this.left, rect2.left)
        val y1: Float = max(this.top, rect2.top)
        val x2: Float = min(this.right, rect2.right)
        val y2: Float = min(this.bottom, rect2.bottom)
        return if (this.intersects(rect2)) {
            MRect(x1, y1, x2 - x1, y2 - y1)
        } else infinite()
    }

    /**
     * Strict comparisons, unlike contains, so rectangles sharing only an edge don't intersect.
     */
    fun intersects(rect2: MRect): Boolean {
        return this.left < rect2.right &&
                rect2.left < this.right &&
                this.top < rect2.bottom &&
                rect2.top < this.bottom
    }

    /**
     * Works on a copy, leaving this rectangle's origin unchanged.
     */
    fun centeredAt(center: PointF) : MRect {
        val rect = copy()
        rect.setCenter(center)
        return rect
    }

    fun bottomCenter() = PointF(origin.x + size.width / 2, origin.y + size.height)

    fun bottomLeft() = PointF(left, bottom)

    fun bottomRight() = PointF(right, bottom)

    fun center() = PointF(origin.x + size.width / 2, origin.y + size.height / 2)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MRect) return false

        if (origin != other.origin) return false
        if (size != other.size) return false

        return true
    }

    /**
     * The hash follows origin, so a rectangle moved while used as a hash key stops being found.
     */
    override fun hashCode(): Int {
        var result = origin.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    fun leftCenter() = PointF(origin.x, origin.y + size.height / 2)

    fun rightCenter() = PointF(origin.x + size.width, origin.y + size.height / 2)

    override fun toString(): String {
        return "MRect(origin=$origin, size=$size)"
    }

    fun topCenter() = PointF(origin.x + size.width / 2, origin.y)

    fun topLeft() = PointF(left, top)

    fun topRight() = PointF(right, top)
}
