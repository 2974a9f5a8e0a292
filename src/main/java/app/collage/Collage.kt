/*
 * Lays out a picture collage: a schema built from the collage type gives cell fractions and edges,
 * and each cell's element gets a rect in an 800-wide bounds space, inset by border gaps. Changes
 * to the layout, render size or fixed border sizes all run refreshCells, which rewrites every
 * element rect. Auto layouts move the edges so cell sizes follow their content's aspect.
 * resizeCell and swapCells apply their change to a copy.
 */
package app.collage

import android.graphics.PointF
import android.util.SizeF
import androidx.core.math.MathUtils
import app.util.MRect
import app.util2.EdgeInsets

/**
 * Being a data class, equals and hashCode come only from schemaType, so two collages of one type
 * compare equal whatever their elements, edges or sizes.
 */
data class Collage(private val schemaType: CollageType) : Background
{
    companion object
    {
        val presetSizes = floatArrayOf(0f, 2f, 5f, 10f, 15f, 20f, 25f, 30f, 40f, 50f)
    }

    var layout: CollageSchema = createSchema(schemaType)
        private set
    // Element i belongs to layout.cells[i]; refreshCells indexes elements by cell, so there must
    // be at least as many elements as the current layout has cells.
    override var elements: Array<BackgroundElement> = emptyArray()
    // The initializer does not run the setter; the init block refreshes the rects once every field
    // exists.
    private var chosenRenderSize: RenderSize = layout.canvasSize
        set(value)
        {
            field = value
            refreshCells()
        }
    private var background: BorderFill? = null
    var fixedWidth: Float? = null
        set(value)
        {
            field = value
            refreshCells()
        }
    var fixedHeight: Float? = null
        set(value)
        {
            field = value
            refreshCells()
        }
    var fixedSpacing: Float? = null
        set(value)
        {
            field = value
            refreshCells()
        }

    init
    {
        elements = Array(layout.cells.size) { BackgroundElement() }

        // Secondary cells start with the caption colour fill instead of an empty element.
        layout.secondaryCellIndices.forEach { idx ->
            elements[idx].content = BackgroundElement.BackgroundContent.FillContent( BorderFill.ColorBorderFill( HSBColor.captionCellColor) )
        }

        // Runs last because cellRect reads chosenRenderSize, the fixed sizes and layout, all
        // initialized above this block.
        refreshCells()
    }

    // Puts a handle at the midpoint of each indexed side of the padded cell rect, in top, left,
    // bottom, right order; top and bottom handles are horizontal, left and right vertical.
    private fun createDividers(cell: CollageCell): Array<BackgroundHandle>
    {
        val rect = cellRect(cell)
        val list = mutableListOf<BackgroundHandle>()

        if (cell.top.isIndexed)
        {
            list.add(BackgroundHandle(CollageEdge.Orientation.horizontal, rect.topCenter(), cell.top))
        }
        if (cell.left.isIndexed)
        {
            list.add(BackgroundHandle(CollageEdge.Orientation.vertical, rect.leftCenter(), cell.left))
        }
        if (cell.bottom.isIndexed)
        {
            list.add(BackgroundHandle(CollageEdge.Orientation.horizontal, rect.bottomCenter(), cell.bottom))
        }
        if (cell.right.isIndexed)
        {
            list.add(BackgroundHandle(CollageEdge.Orientation.vertical, rect.rightCenter(), cell.right))
        }

        return list.toTypedArray()
    }

    private fun setLayout(newLayout: CollageSchema)
    {
        layout = newLayout
        refreshCells()
    }

    // Which cells set the proportions, the size factor for fill and empty content, and whether the
    // schema starts with a vertical edge at the middle.
    data class AutoLayout(
        val sizeDefiningCellIndices: Array<Int>,
        val fillElementAspect: Float = 0.6f,
        val emptyElementAspect: Float = 0.6f,
        val hasVerticalEdge: Boolean = false
    )


    // Relative size of each size-defining cell, derived from its content
    private fun computeSizes(autoLayout: AutoLayout, base: Float): Array<Float>
    {
        val scaled = scaledBase(autoLayout, base)
        return autoLayout.sizeDefiningCellIndices.map { i ->
            val element = elements[i]
            when (val content = element.content)
            {
                is BackgroundElement.BackgroundContent.FillContent -> scaled * autoLayout.fillElementAspect

                is BackgroundElement.BackgroundContent.PlaceholderContent -> scaled * autoLayout.emptyElementAspect

                is BackgroundElement.BackgroundContent.MediaContent ->
                {
                    val media = content.item
                    val aspectHeight = media.size.height * scaled / media.size.width
                    // Keeps the media's height-to-width ratio within a fifth and twice the base.
                    // Example: base 1000 with a 4000x3000 photo gives 750; a 1000x100 strip gives
                    // 100, raised to 200.
                    MathUtils.clamp(aspectHeight, scaled / 5, 2 * scaled)
                }
            }
        }.toTypedArray()
    }

    private fun scaledBase(autoLayout: AutoLayout, base: Float): Float = if (autoLayout.hasVerticalEdge) base / 2 else base

    private fun refreshCells()
    {
        val cells = layout.cells
        for (i in cells.indices)
        {
            val rect = cellRect(cells[i])
            elements[i].rect = rect
        }
    }

    private fun applyAutoLayout(autoLayout: AutoLayout)
    {
        val sizes = computeSizes(autoLayout, 1f)
        // reduce throws on an empty array; every AutoLayout built in autoLayoutFor lists at least
        // one cell.
        val total = sizes.reduce { acc, size -> acc + size }
        val list: MutableList<CollageEdge> = if (autoLayout.hasVerticalEdge) mutableListOf(CollageEdge.startAt(0.5f)) else mutableListOf()
        var position = 0f

        for (i in autoLayout.sizeDefiningCellIndices.indices)
        {
            position += sizes[i]
            // Cumulative fractions, so the last edge lands at exactly 1. Halving the base cancels
            // out here. Example: sizes 0.6 and 0.75 give edges at 0.444 and 1.
            list.add(CollageEdge.atFraction(position / total))
        }
        setLayout(CollageSchema.create(layout.type, list.toTypedArray()))
    }

    // An indexed edge insets each cell by half the inner width, so two cells sharing one are
    // spaced by aspectScale * cellWidth; other edges inset by aspectScale * cellHeight.
    private fun spanLength(edge: HandleEdge): Float = if (edge.isIndexed)
        aspectScale * cellWidth / 2
    else
        aspectScale * cellHeight
    private fun cellPadding(cell: CollageCell): EdgeInsets = EdgeInsets(
        spanLength(cell.top),
        spanLength(cell.left),
        spanLength(cell.bottom),
        spanLength(cell.right)
    )
    // The schema rect is stretched by the bounds width and height separately, then shrunk by the
    // padding, so edge positions act as fractions of bounds.
    private fun cellRect(cell: CollageCell): MRect =
        layout.getCellRect(cell).scaledNonUniform(bounds.width, bounds.height).insetByEdges(cellPadding(cell))

    override var backgroundSource: BorderFill?
        get() = background
        set(value)
        {
            background = value
        }
    // Reading falls back to the layout default when nothing is set or when a NoBorderFill is not
    // allowed, so a value just set may not be what comes back.
    override var backgroundOrDefault: BorderFill
        get() = when (val fill = backgroundSource)
        {
            null -> layout.defaultBorderFill
            is BorderFill.NoBorderFill -> if(layout.allowsImageBorderFill) fill else layout.defaultBorderFill
            is BorderFill.ColorBorderFill -> fill
        }
        set(value)
        {
            backgroundSource = value
        }

    // Types outside this table have no auto layout: applyLayout then does nothing and
    // preferredRenderSize falls back to the canvas size. Tower types use only the even cells.
    private val autoLayoutFor: AutoLayout?
        get() = when (layout.type)
        {
            CollageType.single    -> AutoLayout(arrayOf(0), 1f, 1f, false)
            CollageType.grid_1x2 -> AutoLayout(arrayOf(0, 1))
            CollageType.grid_1x3 -> AutoLayout(arrayOf(0, 1, 2))
            CollageType.grid_1x4 -> AutoLayout(arrayOf(0, 1, 2, 3))
            CollageType.billboard_single -> AutoLayout(arrayOf(0, 1), 0.3f, 0.8f)
            CollageType.billboard_grid_1x2 -> AutoLayout(arrayOf(0, 1, 2), 0.3f, 0.6f)
            CollageType.billboard_tower_2   -> AutoLayout(arrayOf(0, 2), hasVerticalEdge = true)
            CollageType.billboard_tower_3   -> AutoLayout(arrayOf(0, 2, 4), hasVerticalEdge = true)
            CollageType.billboard_tower_4   -> AutoLayout(arrayOf(0, 2, 4, 6), hasVerticalEdge = true)
            CollageType.billboard_tower_5   -> AutoLayout(arrayOf(0, 2, 4, 6, 8), hasVerticalEdge = true)
            else -> null
        }
    // Factor that scales the shorter render side up to the longer one
    private val aspectScale: Float
        get()
        {
            // A non-positive side gives 0, which removes all cell padding. Landscape gives 1;
            // otherwise the result is height over width, so 1080x1920 gives 1.78 and a square
            // gives 1.
            if (chosenRenderSize.width <= 0f || chosenRenderSize.height <= 0f)
                return 0f
            return if (chosenRenderSize.width / chosenRenderSize.height > 1f)
                    1f
                else
                    1f / (chosenRenderSize.width / chosenRenderSize.height)
        }
    override val bounds: MRect
        get()
        {
            // Example: 1080x1920 gives 800x1422.2 and 1920x1080 gives 800x450; a non-positive
            // width gives height 10.
            val height = if (chosenRenderSize.width > 0f) 800 * chosenRenderSize.height / chosenRenderSize.width else 10f
            return MRect(0f, 0f, 800f, height.coerceAtLeast(10f))
        }

    override fun dividers(index: Int): Array<BackgroundHandle> = createDividers(layout.cells[index])

    // Turns the pixel offset into a fraction of the bounds height or width, by the edge's
    // orientation. Example: bounds 800 wide, vertical edge at 0.5 and offset 80 give 0.6.
    override fun resizeCell(offset: Float, index: HandleEdge): Collage
    {
        val result = copy()
        val edge = layout.getEdge(index)
        val movedEdge = if (edge.orientation == CollageEdge.Orientation.horizontal)
            CollageEdge(edge.position + offset / bounds.height, CollageEdge.Orientation.horizontal)
        else
            CollageEdge(edge.position + offset / bounds.width, CollageEdge.Orientation.vertical)

        result.setLayout(layout.withEdge(movedEdge, index))
        return result
    }

    // Width is fixed at 1000 and height is the sum of the content-derived sizes. Example: grid_1x2
    // with two fill cells gives 1000x1200; billboard_tower_2 with two empty cells gives 1000x600.
    override val preferredRenderSize: RenderSize
        get()
        {
            if (layout.type == CollageType.single)
            {
                return elements[0].content.contentSize
            }
            val autoLayout = autoLayoutFor ?: return layout.canvasSize
            val sizes = computeSizes(autoLayout, 1000f)
            val total = sizes.reduce { acc, size -> acc + size }
            return RenderSize(SizeF(1000f, total))
        }

    override var renderSize: RenderSize
        // A single picture's original size follows the picture; a chosen canvas size stays.
        get() = if (layout.type == CollageType.single && chosenRenderSize.type == EditMode.original) preferredRenderSize else chosenRenderSize
        set(renderSize)
        {
            chosenRenderSize = renderSize
        }

    // Points in the gaps between padded rects, or outside them all, give null; coordinates are in
    // bounds space.
    override fun indexAt(point: PointF): Int? = elements.indexOfFirst { it.rect.contains(point) }.takeIf { it >= 0 }

    /** Lays the cells out again in the current bounds. */
    fun updateCollage() = refreshCells()

    // Sizes come from the current contents, before the size-defining elements are reset.
    fun applyLayout()
    {
        val autoLayout = autoLayoutFor
        if (autoLayout != null)
        {
            applyAutoLayout(autoLayout)
            autoLayout.sizeDefiningCellIndices.forEach { elements[it].reset() }
        }
    }

    // Each line becomes a bar lineThicknessValue thick, centred on its edge and running from the
    // start edge to the end edge. Example: horizontal at 0.5 from 0 to 1, thickness 4, on 800x1422
    // bounds gives x 0, y 709.1, width 800, height 4.
    val lineRects: Array<MRect>
        get() = layout.lines.map { line ->
            val lineEdge = layout.getEdge(line.lineEdge)
            val startEdge = layout.getEdge(line.startEdge)
            val endEdge = layout.getEdge(line.endEdge)

            if (lineEdge.orientation == CollageEdge.Orientation.horizontal)
            {
                MRect(
                    bounds.width * startEdge.position,
                    bounds.height * lineEdge.position - lineThicknessValue / 2,
                    bounds.width * (endEdge.position - startEdge.position),
                    lineThicknessValue
                )
            }
            else
            {
                MRect(
                    bounds.width * lineEdge.position - lineThicknessValue / 2,
                    bounds.height * startEdge.position,
                    lineThicknessValue,
                    bounds.height * (endEdge.position - startEdge.position)
                )
            }
        }.toTypedArray()

    override fun swapCells(index: Int, otherIndex: Int): Collage
    {
        val result = copy()
        // Both reads come from this collage, so the swap does not overwrite one side before it is
        // read. Whole elements move, so each picture keeps its turn, pan and zoom.
        result.elements[index] = elements[otherIndex].copy()
        result.elements[otherIndex] = elements[index].copy()
        // Rects belong to cell positions, so each moved element takes the rect of its new slot.
        result.refreshCells()

        return result
    }

    override fun copy(): Collage
    {
        // The fresh collage runs its own init with default elements, which are then replaced.
        val result = Collage(schemaType)
        result.setLayout(layout.copy())
        // Elements must be assigned before chosenRenderSize, whose setter then recomputes rects for the
        // copied elements.
        result.elements = elements.map { it.copy() }.toTypedArray()
        // renderSize is read, not chosenRenderSize, so a single layout in original mode stores the
        // size taken from its picture.
        result.chosenRenderSize = renderSize.copy()
        result.backgroundSource = backgroundSource?.copy()
        result.fixedWidth = fixedWidth
        result.fixedHeight = fixedHeight
        result.fixedSpacing = fixedSpacing

        return result
    }

    val scaledCellHeight: Float
        get() = aspectScale * cellHeight
    // Inner gap width before aspect scaling; fixedWidth overrides the layout default.
    val cellWidth: Float
        get() = fixedWidth ?: layout.defaultInnerBorderWidth
    val cellHeight: Float
        get() = fixedHeight ?: layout.defaultOuterBorderWidth
    val lineThicknessValue: Float
        get() = fixedSpacing ?: layout.defaultSecondaryBorderWidth
}
