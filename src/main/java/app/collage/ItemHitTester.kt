/*
 * Tests whether a point hits a meme item by moving the point into the item's own frame. It
 * subtracts position, rotates by the negative of angle, then checks the result against bounds.
 */
package app.collage

import android.graphics.Matrix
import android.graphics.PointF

fun MemeItem.containsPoint(point: PointF): Boolean {
    val normPoint = PointF(point.x, point.y).apply {
        offset(-position.x, -position.y)
    }
    val coords = floatArrayOf(normPoint.x, normPoint.y)
    val arr = FloatArray(coords.size)

    val matrix = Matrix()
    matrix.setRotate(-angle)
    matrix.mapPoints(arr, coords)
    val unrotatedPoint = PointF(arr[0], arr[1])

    return bounds.contains(unrotatedPoint)
}
