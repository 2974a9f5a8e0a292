/*
 * Holds the four edges bounding one collage cell, as top, left, bottom and right.
 */
package app.collage

data class CollageCell(
        val top: HandleEdge,
        val left: HandleEdge,
        val bottom: HandleEdge,
        val right: HandleEdge
)
