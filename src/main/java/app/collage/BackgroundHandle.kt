/*
 * Holds a handle's orientation, position and edge; the secondary constructor lets callers pass a
 * plain Int edge index.
 */
package app.collage

import android.graphics.PointF

data class BackgroundHandle(
    val orientation: CollageEdge.Orientation,
    val position: PointF,
    val edgeIndex: HandleEdge
) {
    /**
     * This wraps a plain index as EdgeIndexed.
     */
    constructor(orientation: CollageEdge.Orientation, position: PointF, edgeIndex: Int) :
            this(orientation, position, HandleEdge.EdgeIndexed(edgeIndex))
}
