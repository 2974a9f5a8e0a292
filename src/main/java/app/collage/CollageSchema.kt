/*
 * Describes a collage layout as movable internal edges plus fixed start, end, full and center
 * edges, with each cell bounded by four edge handles. Cell rectangles are read from the current
 * edges. Edits go through withEdge, which validates, deep-copies the schema and writes a clamped
 * edge into the copy, so the schema it was called on keeps its edges. Canvas size depends only on
 * the collage type.
 */
package app.collage

import android.util.SizeF
import app.util.MRect

/// Keeps track of *internalEdges*; edges for all indices can be retrieved using *getEdge*.
data class CollageSchema(val type: CollageType, var internalEdges: Array<CollageEdge>, val cells: Array<CollageCell>, val edgeArrays: Array<Array<HandleEdge>>, val secondaryCellIndices: Array<Int> = arrayOf(), val allowsImageBorderFill: Boolean = false, val lines: Array<CollageLine> = arrayOf(), val defaultBorderFill: BorderFill = BorderFill.ColorBorderFill(HSBColor.white()), val defaultInnerBorderWidth: Float = 2f, val defaultOuterBorderWidth: Float = 0f, val defaultSecondaryBorderWidth: Float = 0f) {

    /// Deep copy of the schema.
    fun copy(): CollageSchema {
        // Each array is rebuilt element by element and the handles go through toSimple, so
        // replacing an entry in the copy's arrays does not touch this schema.
        return CollageSchema(
            type,
            internalEdges.map { it.copy() }.toTypedArray(),
            cells.map { it.copy() }.toTypedArray(),
            edgeArrays.map { it.map { i -> i.toSimple() }.toTypedArray() }.toTypedArray(),
            secondaryCellIndices.map { it }.toTypedArray(),
            allowsImageBorderFill,
            lines.map { it.copy() }.toTypedArray(),
            defaultBorderFill.copy(),
            defaultInnerBorderWidth,
            defaultOuterBorderWidth,
            defaultSecondaryBorderWidth
        )
    }

    /**
     * Only EdgeIndexed reads stored state, and an index outside internalEdges throws; the other
     * handles build a new fixed edge on each call.
     */
    fun getEdge(index: HandleEdge): CollageEdge = when (index) {
        is HandleEdge.EdgeIndexed -> internalEdges[index.index]
        is HandleEdge.EdgeStart -> CollageEdge.start()
        is HandleEdge.EdgeEnd -> CollageEdge.end()
        is HandleEdge.EdgeFull -> CollageEdge.full()
        is HandleEdge.EdgeCenter -> CollageEdge.center()
    }

    fun getCellRect(cell: CollageCell): MRect {
        val top = getEdge(cell.top)
        val bottom = getEdge(cell.bottom)
        val left = getEdge(cell.left)
        val right = getEdge(cell.right)

        top.validate()
        bottom.validate()
        left.validate()
        right.validate()

        // Edge values give position and size directly: left 0.25 and right 0.75 yield x 0.25 and
        // width 0.5.
        return MRect(
            x = left.value,
            y = top.value,
            width = right.value - left.value,
            height = bottom.value - top.value
        )
    }

    /**
     * Both the incoming edge and the edge now at that handle are validated before copying; a
     * handle other than EdgeIndexed makes setInternalEdge throw.
     */
    fun withEdge(edge: CollageEdge, index: HandleEdge): CollageSchema {
        edge.validate()
        getEdge(index).validate()

        val newSchema = this.copy()
        newSchema.setInternalEdge(edge, index)
        return newSchema
    }

    private fun setInternalEdge(edge: CollageEdge, edgeIndex: HandleEdge) {
        if (edgeIndex !is HandleEdge.EdgeIndexed) throw RuntimeException("Only internal edges can be set.")
        val index = edgeIndex.index
        val newEdge = edge.copy()

        // Clamp against the neighbours in every row or column containing the edge.
        for (row in edgeArrays) {
            // Rows without the handle are skipped, and only its first position in a row is used.
            val i = row.indices.firstOrNull { row[it] == edgeIndex } ?: continue

            // Check previous neighbour.
            if (i >= 1) {
                val prevNeighbour = getEdge(row[i - 1])
                // Keeps a gap of at least 0.05 from the previous neighbour: with that neighbour at
                // 0.30, a value of 0.32 becomes 0.35.
                if (newEdge.value - prevNeighbour.value < 0.05f) newEdge.value = prevNeighbour.value + 0.05f
            }
            // Check next neighbour.
            if (i <= row.size - 2f) {
                val nextNeighbour = getEdge(row[i + 1])
                // With the next neighbour at 0.60, a value of 0.58 becomes 0.55; checks run in row
                // order, so a later check can move the value past an earlier limit.
                if (nextNeighbour.value - newEdge.value < 0.05f) newEdge.value = nextNeighbour.value - 0.05f
            }
        }

        internalEdges[index] = newEdge
    }

    val isMultiCell: Boolean
        get() = type != CollageType.single

    val hasLines: Boolean
        get() = lines.isNotEmpty()

    val canvasSize: RenderSize
        get() = when (type) {
            // Width is always 1000 and height is 1000, 1200, 1400 or 1600; the when has no else
            // branch, so every new CollageType must be listed here for the code to compile.
            CollageType.single, CollageType.grid_2x1, CollageType.grid_2x2, CollageType.rows_1_2, CollageType.rows_2_1, CollageType.rows_2_2, CollageType.columns_1_2, CollageType.columns_2_1 -> RenderSize(SizeF(1000f, 1000f))
            CollageType.grid_1x2, CollageType.billboard_single, CollageType.billboard_grid_2x1, CollageType.billboard_tower_2 -> RenderSize(SizeF(1000f, 1200f))
            CollageType.grid_1x3, CollageType.grid_2x3, CollageType.rows_2_2_2, CollageType.columns_2_3, CollageType.columns_3_2, CollageType.billboard_grid_1x2, CollageType.billboard_grid_2x2, CollageType.billboard_tower_3 -> RenderSize(SizeF(1000f, 1400f))
            CollageType.grid_1x4, CollageType.grid_2x4, CollageType.billboard_tower_4, CollageType.billboard_tower_5 -> RenderSize(SizeF(1000f, 1600f))
        }

    /**
     * With 4 cells and secondary indices [3], this gives [0, 1, 2].
     */
    val unusedCellIndices: Array<Int>
        get() = (0 until cells.size).toList().filter {
            !secondaryCellIndices.contains(it)
        }
            .toTypedArray()

    companion object Factory {
        // Starts from the schema that createSchema builds for the type and puts the given edges
        // array in as is, with no validation or clamping.
        fun create(type: CollageType, internalEdges: Array<CollageEdge>): CollageSchema {
            val schema = createSchema(type)
            schema.internalEdges = internalEdges
            return schema
        }
    }
}
