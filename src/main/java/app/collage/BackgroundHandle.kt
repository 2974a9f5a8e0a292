package app.collage

import android.graphics.PointF

data class BackgroundHandle(
    val orientation: CollageEdge.Orientation,
    val position: PointF,
    val edgeIndex: HandleEdge
) {
    /**
     * This wraps a plain index as EdgeIndexed. Two handles with equal indices still compare
     * unequal unless they share the instance.
     */
    constructor(orientation: CollageEdge.Orientation, position: PointF, edgeIndex: Int) :
            this(orientation, position, HandleEdge.EdgeIndexed(edgeIndex))
}
