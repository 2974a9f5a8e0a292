/*
 * Turns each touch into its offset from the drag's start point, scaled, and passes that to the
 * handle's applicator.
 */
package app.editor.selection

import android.graphics.PointF
import app.geometry.GeometryUtils.scalePoint

data class Handle(private val touchStartLocation: PointF, private val scale: Float, val type: HandleType, private var applicator: (PointF) -> Unit) {

    companion object

    fun dispatchTouch(touchLocation: PointF) {
        // Copies the point so the offset never changes the caller's PointF.
        PointF(touchLocation.x, touchLocation.y)
            .apply { offset(-touchStartLocation.x, -touchStartLocation.y) }
            .let { scalePoint(it, scale) }
            .let(applicator)
    }
}

/** What a drag on an item's handle changes. */
enum class HandleType { body, width, angle, deletion }
