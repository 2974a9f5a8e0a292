/*
 * Stateless helpers for clamping, angles, distances, half-step rounding and point or size
 * arithmetic on PointF, SizeF and MRect values. Every helper that returns a point or size builds a
 * new object; offsetBy is the one helper that changes its receiver.
 */
package app.geometry

import android.graphics.PointF
import android.util.SizeF
import androidx.core.math.MathUtils
import app.util.MRect
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

// Utilities for math and dimensions.
object GeometryUtils {

    fun clampFloat(value: Float, min: Float, max: Float): Float {
        return MathUtils.clamp(value, min, max)
    }

    fun clampInt(value: Int, min: Int, max: Int): Int {
        return MathUtils.clamp(value, min, max)
    }

    /**
     * Each axis is clamped separately, so a point beyond a corner lands on that corner. For
     * example, (-5, 50) in a rect from (0, 0) to (10, 10) gives (0, 10).
     */
    fun clampPointToRect(point: PointF, rect: MRect): PointF {
        return PointF(
            max(rect.left, min(point.x, rect.right)),
            max(rect.top, min(point.y, rect.bottom))
        )
    }

    /**
     * Multiplying both arguments by PI/180 leaves the atan2 angle unchanged, so the result is
     * atan2(x, y) in degrees, from -180 to 180. For example, x=1, y=0 gives 90 and x=0, y=1 gives
     * 0.
     */
    fun angleDegrees(x: Float, y: Float): Float {
        return atan2(x * PI / 180.0, y * PI / 180.0).times(180.0 / PI).toFloat()
    }

    fun distance(fromPoint: PointF, toPoint: PointF): Float {
        val dx = toPoint.x - fromPoint.x
        val dy = toPoint.y - fromPoint.y
        return kotlin.math.sqrt(dx * dx + dy * dy)
    }

    /**
     * floor always rounds down, so negative values move away from zero: -1.2 gives floor(-2.4)/2 =
     * -1.5.
     */
    fun roundToHalf(value: Float): Float {
        // Results are multiples of 0.5, for example 1.2 gives 1.0, 1.6 gives 1.5 and 1.0 stays 1.0.
        return floor(2f.times(value)).div(2f)
    }

    fun PointF.roundPointToHalf(): PointF {
        return PointF(
            roundToHalf(x),
            roundToHalf(y)
        )
    }

    fun midpoint(ofPoint: PointF, andPoint: PointF): PointF {
        return PointF((ofPoint.x + andPoint.x) / 2f, (ofPoint.y + andPoint.y) / 2f)
    }

    fun addPoints(point: PointF, other: PointF): PointF {
        return PointF(point.x + other.x, point.y + other.y)
    }

    /**
     * Unlike addPoints, this shifts the receiver in place and returns nothing.
     */
    fun PointF.offsetBy(point: PointF) {
        offset(point.x, point.y)
    }

    /**
     * Gives the same result as scalePoint with the arguments swapped.
     */
    fun multiplyPoint(factor: Float, point: PointF): PointF {
        return PointF(point.x * factor, point.y * factor)
    }

    fun scalePoint(point: PointF, factor: Float): PointF {
        return PointF(point.x * factor, point.y * factor)
    }

    fun scaleSize(factor: Float, size: SizeF): SizeF {
        return SizeF(size.width * factor, size.height * factor)
    }

    fun SizeF.scaleSizeBy(factor: Float): SizeF {
        return SizeF(width * factor, height * factor)
    }
}
