/*
 * Rotates a point about the origin (0, 0) by the given degrees using an Android Matrix.
 */
package app.util

import android.graphics.Matrix
import android.graphics.PointF

fun PointF.rotated(degrees: Float) : PointF {
    val points = floatArrayOf(x, y)
    val rotatedPoints = floatArrayOf(0F, 0F)
    val matrix = Matrix()
    matrix.setRotate(degrees)
    matrix.mapPoints(rotatedPoints, points)
    return PointF(rotatedPoints[0], rotatedPoints[1])
}
