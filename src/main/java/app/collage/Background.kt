/*
 * The contract for a meme's background: elements with rects inside the bounds, the handles that
 * move them, and lookups by point. resizeCell and swapCells return a new Background instead of
 * changing this one.
 */
package app.collage

import android.graphics.PointF
import app.util.MRect

/**
 * What a meme shows behind its texts: one or more elements laid out in bounds 800 wide, rendered
 * at renderSize.
 */
interface Background {
    val elements: Array<BackgroundElement>
    /** The chosen fill around the elements; null for the default. */
    var backgroundSource: BorderFill?
    var backgroundOrDefault: BorderFill
    val bounds: MRect
    /** The handles that move the edges of the element at the index. */
    fun dividers(index: Int): Array<BackgroundHandle>
    /** A copy with the edge moved by offset. */
    fun resizeCell(offset: Float, index: HandleEdge): Background
    /** The size that suits the content. */
    val preferredRenderSize: RenderSize
    var renderSize: RenderSize
    /** The element that holds a video, which the other elements may not hold as well. */
    val mediaIndex: Int?
        get() = elements.indexOfFirst { it.content.state?.video != null }.takeIf { it >= 0 }
    /** The element under the point, if any. */
    fun indexAt(point: PointF): Int?
    /** A copy with the contents of two elements swapped; a single element has nothing to swap. */
    fun swapCells(index: Int, otherIndex: Int): Background = copy()
    fun copy(): Background
}
