/*
 * Turns each collage type into a CollageSchema using one of five helpers. Edge positions are
 * fractions from 0 to 1. Each cell names its sides as top, left, bottom, right, using EdgeStart,
 * EdgeEnd or an index into the edges array. Each array of edge refs lists the edges in order
 * across one direction. Cells are numbered row by row and left to right, and secondaryCellIndices
 * refers to that numbering.
 */
package app.collage

import app.collage.CollageEdge.Orientation.horizontal
import app.collage.CollageEdge.Orientation.vertical
import app.collage.HandleEdge.EdgeEnd
import app.collage.HandleEdge.EdgeIndexed
import app.collage.HandleEdge.EdgeStart

/**
 * Builds the template schema of a collage type: its movable edges, its cells between them, the
 * rows of edges that must keep apart, and for billboards the caption cells.
 */
fun createSchema(type: CollageType): CollageSchema = when (type) {
    CollageType.single -> stack(type, 1)
    CollageType.grid_1x2 -> stack(type, 2)
    CollageType.grid_1x3 -> stack(type, 3)
    CollageType.grid_1x4 -> stack(type, 4)
    CollageType.grid_2x1 -> grid(type, 2, 1)
    CollageType.grid_2x2 -> grid(type, 2, 2)
    CollageType.grid_2x3 -> grid(type, 2, 3)
    CollageType.grid_2x4 -> grid(type, 2, 4)
    CollageType.rows_1_2 -> lanes(type, horizontal, 1, 2)
    CollageType.rows_2_1 -> lanes(type, horizontal, 2, 1)
    CollageType.rows_2_2 -> lanes(type, horizontal, 2, 2)
    CollageType.rows_2_2_2 -> lanes(type, horizontal, 2, 2, 2)
    CollageType.columns_1_2 -> lanes(type, vertical, 1, 2)
    CollageType.columns_2_1 -> lanes(type, vertical, 2, 1)
    CollageType.columns_2_3 -> lanes(type, vertical, 2, 3)
    CollageType.columns_3_2 -> lanes(type, vertical, 3, 2)
    CollageType.billboard_single -> stack(type, 2, captionSize = 0.27f)
    CollageType.billboard_grid_1x2 -> stack(type, 3, captionSize = 0.2f)
    CollageType.billboard_grid_2x1 -> captionOver(type, 2, 1)
    CollageType.billboard_grid_2x2 -> captionOver(type, 2, 2)
    CollageType.billboard_tower_2 -> tower(type, 2)
    CollageType.billboard_tower_3 -> tower(type, 3)
    CollageType.billboard_tower_4 -> tower(type, 4)
    CollageType.billboard_tower_5 -> tower(type, 5)
}

/**
 * Gives cumulative fractions ending at 1: count 4 gives 0.25, 0.5, 0.75, 1. Callers drop the last
 * one when they need only inner dividers.
 */
private fun fractions(count: Int) = (1..count).map { it.toFloat() / count }

/**
 * Cells stacked in one column. Its edges are those that Collage's auto layout sets: one per
 * cell, the last at the bottom. With a caption size, the top cell is the caption.
 */
private fun stack(type: CollageType, count: Int, captionSize: Float? = null): CollageSchema {
    // With a caption, the first edge sits at captionSize and the rest share what remains.
    // billboard_grid_1x2 (count 3, caption 0.2) gives edges 0.2, 0.6 and 1.
    val positions = if (captionSize == null) fractions(count) else
        listOf(captionSize) + fractions(count - 1).map { captionSize + it * (1 - captionSize) }
    val edges = positions.map { CollageEdge.atFraction(it) }.toTypedArray()
    // Only the first count−1 edges bound cells. The last edge, at 1, stays in the array, but cells
    // use EdgeEnd for the bottom.
    val rows = List(count - 1) { EdgeIndexed(it) }
    val bounds = listOf(EdgeStart) + rows + EdgeEnd
    val cells = Array(count) { CollageCell(bounds[it], EdgeStart, bounds[it + 1], EdgeEnd) }
    return CollageSchema(type, edges, cells, arrayOf(bounds.toTypedArray()),
        secondaryCellIndices = if (captionSize == null) arrayOf() else arrayOf(0))
}

/** Columns by rows, all cells sharing the dividers. */
private fun grid(type: CollageType, columns: Int, rows: Int): CollageSchema {
    // Vertical column dividers come first in edges and horizontal row dividers follow, so row refs
    // are offset by columns−1. For 2x3, edge 0 is the vertical at 0.5 and edges 1 and 2 are
    // horizontals at 1/3 and 2/3.
    val edges = (fractions(columns).dropLast(1).map { CollageEdge.startAt(it) } +
        fractions(rows).dropLast(1).map { CollageEdge.atFraction(it) }).toTypedArray()
    val x = listOf(EdgeStart) + List(columns - 1) { EdgeIndexed(it) } + EdgeEnd
    val y = listOf(EdgeStart) + List(rows - 1) { EdgeIndexed(columns - 1 + it) } + EdgeEnd
    // Cells run row by row, left to right.
    val cells = (0 until rows).flatMap { r -> (0 until columns).map { c -> CollageCell(y[r], x[c], y[r + 1], x[c + 1]) } }
    return CollageSchema(type, edges, cells.toTypedArray(), arrayOf(x.toTypedArray(), y.toTypedArray()))
}

/**
 * Rows (or columns) one after the other, each split into its own count of cells by dividers of
 * its own.
 */
private fun lanes(type: CollageType, direction: CollageEdge.Orientation, vararg counts: Int): CollageSchema {
    // Lane separators run in the given direction, and the dividers inside a lane run across it.
    val across = if (direction == horizontal) vertical else horizontal
    // Lane separators take the first counts.size−1 slots, and each lane's dividers are added after
    // them in lane order. For rows_1_2, edge 0 is the horizontal at 0.5 between the rows, and edge
    // 1 is a vertical at 0.5 that splits only the second row.
    val edges = fractions(counts.size).dropLast(1).map { CollageEdge(it, direction) }.toMutableList()
    val laneBounds = listOf(EdgeStart) + List(counts.size - 1) { EdgeIndexed(it) } + EdgeEnd
    // The first array orders the lane separators. Each lane then adds one array of its own
    // dividers, so moving a divider in one lane leaves the other lanes alone.
    val edgeArrays = mutableListOf(laneBounds.toTypedArray())
    val cells = mutableListOf<CollageCell>()
    counts.forEachIndexed { lane, count ->
        val dividers = listOf(EdgeStart) + fractions(count).dropLast(1).map {
            edges.add(CollageEdge(it, across))
            EdgeIndexed(edges.size - 1)
        } + EdgeEnd
        edgeArrays.add(dividers.toTypedArray())
        for (i in 0 until count) {
            // In rows, lane bounds are top and bottom and dividers are left and right. In columns
            // the roles swap.
            cells.add(if (direction == horizontal)
                CollageCell(laneBounds[lane], dividers[i], laneBounds[lane + 1], dividers[i + 1])
            else
                CollageCell(dividers[i], laneBounds[lane], dividers[i + 1], laneBounds[lane + 1]))
        }
    }
    return CollageSchema(type, edges.toTypedArray(), cells.toTypedArray(), edgeArrays.toTypedArray())
}

/** A caption cell across the top over a grid of columns by rows. */
private fun captionOver(type: CollageType, columns: Int, rows: Int): CollageSchema {
    // The caption takes the top quarter, and the rows share the remaining 0.75.
    val caption = 0.25f
    // Horizontal edges come first (the caption's bottom, then the row dividers), followed by the
    // vertical column dividers, so x refs start at index rows. billboard_grid_2x2 gives 0.25 and
    // 0.625 horizontal, then 0.5 vertical.
    val edges = (listOf(CollageEdge.atFraction(caption)) +
        fractions(rows).dropLast(1).map { CollageEdge.atFraction(caption + it * (1 - caption)) } +
        fractions(columns).dropLast(1).map { CollageEdge.startAt(it) }).toTypedArray()
    val y = listOf(EdgeStart) + List(rows) { EdgeIndexed(it) } + EdgeEnd
    val x = listOf(EdgeStart) + List(columns - 1) { EdgeIndexed(rows + it) } + EdgeEnd
    // Cell 0 is the full-width caption down to edge 0. Grid rows start at y[1], so the columns
    // stop below the caption.
    val cells = listOf(CollageCell(EdgeStart, EdgeStart, y[1], EdgeEnd)) +
        (1..rows).flatMap { r -> (0 until columns).map { c -> CollageCell(y[r], x[c], y[r + 1], x[c + 1]) } }
    return CollageSchema(type, edges, cells.toTypedArray(), arrayOf(y.toTypedArray(), x.toTypedArray()),
        secondaryCellIndices = arrayOf(0))
}

/**
 * Rows of an image beside its caption. The edges are those that Collage's auto layout sets: the
 * vertical middle, then one per row, the last at the bottom. Lines separate the rows.
 */
private fun tower(type: CollageType, rows: Int): CollageSchema {
    // Edge 0 is the vertical middle. Edges 1 to rows are horizontals at each row's bottom, and the
    // last of them, at 1, is not used by any cell.
    val edges = (listOf(CollageEdge.startAt(0.5f)) + fractions(rows).map { CollageEdge.atFraction(it) }).toTypedArray()
    val middle = EdgeIndexed(0)
    val y = listOf(EdgeStart) + List(rows - 1) { EdgeIndexed(it + 1) } + EdgeEnd
    // Each row gives its left cell and then its right cell, so the right cells sit at odd indices
    // 1, 3, 5, which secondaryCellIndices marks.
    val cells = (0 until rows).flatMap { r ->
        listOf(CollageCell(y[r], EdgeStart, y[r + 1], middle), CollageCell(y[r], middle, y[r + 1], EdgeEnd))
    }
    return CollageSchema(type, edges, cells.toTypedArray(),
        arrayOf(y.toTypedArray(), arrayOf(EdgeStart, middle, EdgeEnd)),
        secondaryCellIndices = Array(rows) { it * 2 + 1 },
        lines = Array(rows - 1) { CollageLine(y[it + 1], EdgeStart, EdgeEnd) },
        defaultSecondaryBorderWidth = 2f)
}
