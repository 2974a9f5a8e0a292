/*
 * Builds a closed rounded-rectangle path clockwise from the top edge, with a quarter-circle arc at
 * each corner.
 */
package app.util2

import android.graphics.Path
import android.graphics.RectF
import app.util.MRect
import kotlin.math.min

fun roundedRectPath(mRect: MRect, radius: Float): Path {
    val path = Path()

    // The radius is capped at half the shorter side so corner arcs cannot overlap. For example, a
    // 100x40 rect with radius 30 gets r = 20, turning the short sides into semicircles.
    val r = min(mRect.width / 2, min(mRect.height / 2, radius))
    path.moveTo(mRect.left + r, mRect.top)
    path.lineTo(mRect.right - r, mRect.top)
    // Angles are in degrees from the positive x axis, and sweeps are clockwise on screen. Each arc
    // continues from the end of the previous line.
    path.arcTo(
        RectF(
            mRect.right - 2 * r, mRect.top,
            mRect.right, mRect.top + 2 * r
        ), 270f, 90f
    )
    path.lineTo(mRect.right, mRect.bottom - r)
    path.arcTo(RectF(mRect.right - 2 * r, mRect.bottom - 2 * r, mRect.right, mRect.bottom), 0f, 90f)
    path.lineTo(mRect.left + r, mRect.bottom)
    path.arcTo(RectF(mRect.left, mRect.bottom - 2 * r, mRect.left + 2 * r, mRect.bottom), 90f, 90f)
    path.lineTo(mRect.left, mRect.top + r)
    path.arcTo(RectF(mRect.left, mRect.top, mRect.left + 2 * r, mRect.top + 2 * r), 180f, 90f)
    path.close()
    return path
}
