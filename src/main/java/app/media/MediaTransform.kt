/*
 * Describes where media sits as a translation to origin, a uniform scale and an orientation,
 * combined into an Android Matrix. It also provides factories for an identity transform and a zero
 * transform.
 */
package app.media

import android.graphics.Matrix
import android.graphics.PointF
import app.util.copyPoint

data class MediaTransform(val origin: PointF, val scale: Float, var orientation: Orientation) {

    val matrix: Matrix
        get() {
            val scaleMatrix = Matrix()
            scaleMatrix.setScale(scale, scale)
            val originMatrix = Matrix()
            originMatrix.setTranslate(origin.x, origin.y)
            // Because of preConcat, a point goes through orientation.matrix first, then scale,
            // then translation. For example, an oriented point (10, 0) with scale 2 and origin
            // (100, 50) ends at (120, 50).
            originMatrix.preConcat(scaleMatrix)
            originMatrix.preConcat(orientation.matrix)
            return originMatrix
        }

    fun copy() = MediaTransform(origin.copyPoint(), scale, orientation)

    companion object {

        fun identity(): MediaTransform {
            return MediaTransform(PointF(0f, 0f), 1f, Orientation.up)
        }

        fun zero(): MediaTransform {
            // Scale 0 collapses everything onto the origin; computeTransform returns this for
            // empty sizes.
            return MediaTransform(PointF(0f, 0f), 0f, Orientation.up)
        }
    }
}
