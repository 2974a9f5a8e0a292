/*
 * Reports an edge drag as a start that names the edge, offsets counted from that start, then an
 * end; only the start carries the edge.
 */
package app.meme.ui

import app.collage.HandleEdge

/** Told by a CollageView that one of the highlighted element's edges is dragged. */
interface BackgroundEdgeDelegate {
    fun onEdgeDragStart(backgroundEdgeView: CollageView, edge: HandleEdge)
    /** The offset, in background units, since the drag began. */
    fun onEdgeDrag(backgroundEdgeView: CollageView, offset: Float)
    fun onEdgeDragEnd(backgroundEdgeView: CollageView)
}
