/*
 * A movable collage divider whose value is a fraction from 0 to 1 of the width or the height,
 * depending on its orientation. validate throws once the value leaves that range.
 */
package app.collage

/** A straight edge of a collage grid, at a fraction of the height (horizontal) or width (vertical). */
class CollageEdge(position: Float, val orientation: Orientation) {
    var value: Float = position

    val position: Float
        get() = value

    fun validate() {
        if (value < 0f || value > 1f) throw IllegalStateException("Edge outside the collage: $value")
    }

    /**
     * Builds a new edge with the same value and orientation, so moving the copy leaves this edge
     * where it is.
     */
    fun copy(): CollageEdge = CollageEdge(value, orientation)

    enum class Orientation { horizontal, vertical }

    companion object {
        /**
         * start, end, full and center all build horizontal edges.
         */
        fun start() = CollageEdge(0f, Orientation.horizontal)
        fun end() = CollageEdge(1f, Orientation.horizontal)
        fun full() = CollageEdge(1f, Orientation.horizontal)
        fun center() = CollageEdge(0.5f, Orientation.horizontal)

        /** A vertical edge at the fraction of the width. */
        fun startAt(position: Float) = CollageEdge(position, Orientation.vertical)

        /** A horizontal edge at the fraction of the height. */
        fun atFraction(position: Float) = CollageEdge(position, Orientation.horizontal)
    }
}
