/*
 * Names a divider line by the edge it lies on and the two edges bounding its ends. Equality
 * compares all three edges in order.
 */
package app.collage

class CollageLine(val lineEdge: HandleEdge, val startEdge: HandleEdge, val endEdge: HandleEdge) {

    /**
     * The copy holds toSimple() forms of the edges, which equal the originals.
     */
    fun copy(): CollageLine = CollageLine(lineEdge.toSimple(), startEdge.toSimple(), endEdge.toSimple())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollageLine) return false

        if (lineEdge != other.lineEdge) return false
        if (startEdge != other.startEdge) return false
        if (endEdge != other.endEdge) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the hashes in the order equals compares the edges, so equal lines hash alike.
        var result = lineEdge.hashCode()
        result = 31 * result + startEdge.hashCode()
        result = 31 * result + endEdge.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollageLine(lineEdge=$lineEdge, startEdge=$startEdge, endEdge=$endEdge)"
    }
}
