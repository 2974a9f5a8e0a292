package app.media

import android.graphics.Matrix

/** How media is turned within its frame. */
enum class Orientation(val degrees: Float) {
    up(0f);

    val matrix: Matrix
        get() = Matrix().apply { setRotate(degrees) }

    /** False when a quarter turn swaps width and height. */
    val keepsDimensions: Boolean
        get() = degrees % 180f == 0f
}
