/*
 * Lists the eight orientations of media, each a rotation with optional mirroring. It builds the
 * drawing Matrix for each, and finds the orientation that a further quarter turn or a flip leads
 * to.
 */
package app.media

import android.graphics.Matrix

/** How media is turned within its frame, and whether it is mirrored left to right first. */
enum class Orientation(val degrees: Float, val mirrored: Boolean = false) {
    up(0f), right(90f), down(180f), left(270f),
    upMirrored(0f, true), rightMirrored(90f, true), downMirrored(180f, true), leftMirrored(270f, true);

    val matrix: Matrix
        get() = Matrix().apply {
            // setScale comes before postRotate, so the mirroring is applied first. For example,
            // rightMirrored negates x and then turns 90 degrees.
            if (mirrored) setScale(-1f, 1f)
            postRotate(degrees)
        }

    /** False when a quarter turn swaps width and height. */
    val keepsDimensions: Boolean
        get() = degrees % 180f == 0f

    /** A quarter turn clockwise more. */
    fun rotated(): Orientation = of((degrees + 90f) % 360f, mirrored)

    /** Mirrored left to right as the media is seen: the turn reverses along with the mirroring. */
    fun flipped(): Orientation = of((360f - degrees) % 360f, !mirrored)

    /**
     * Every pair of rotated and flipped outputs exists among the entries, so first always finds
     * one. For example, flipping right gives (360 − 90) % 360 = 270 with mirroring on, which is
     * leftMirrored.
     */
    private fun of(degrees: Float, mirrored: Boolean) = entries.first { it.degrees == degrees && it.mirrored == mirrored }
}
