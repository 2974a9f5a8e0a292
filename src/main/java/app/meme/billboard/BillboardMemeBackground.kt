/*
 * A background with a single image element placed below a top band and between two side margins,
 * each given as a fraction of an 800-wide bounds whose height follows the renderSize aspect.
 * Setting either inset or renderSize recomputes element.rect through updateElementBounds. The
 * three drag handles from dividers map, by index, to resizeCell. resizeCell returns a copy with
 * the matching inset changed and clamped. Equality and hashing look only at the element.
 */
package app.meme.billboard

import android.graphics.PointF
import androidx.core.math.MathUtils
import app.collage.Background
import app.collage.BackgroundElement
import app.collage.BackgroundHandle
import app.collage.BorderFill
import app.collage.CollageEdge
import app.collage.BorderFill.ColorBorderFill
import app.collage.HandleEdge
import app.collage.HSBColor
import app.collage.RenderSize
import app.util.MRect

class BillboardMemeBackground(
    element: BackgroundElement = BackgroundElement()
): Background {

    var element: BackgroundElement = element
        private set

    override var backgroundSource: BorderFill? = null

    var horizontalInset: Float = 0f
        set(value) {
            field = value
            updateElementBounds()
        }

    var verticalInset: Float = 0.3f
        set(value) {
            field = value
            updateElementBounds()
        }

    override var renderSize: RenderSize = element.content.contentSize
        set(value) {
            field = value
            updateElementBounds()
        }

    init {
        // Property initialisers do not run the setters, so this computes the first element rect.
        updateElementBounds()
    }

    private fun updateElementBounds() {
        // Example: bounds of 800×600 with horizontal 0.1 and vertical 0.3 give a rect at (80,
        // 180), 640×420.
        val yInset = 1 - verticalInset
        val xInset = 1 - (2 * horizontalInset)

        element.rect = MRect(
            horizontalInset * bounds.width,
            verticalInset * bounds.height,
            xInset * bounds.width,
            yInset * bounds.height
        )
    }

    override fun copy(): BillboardMemeBackground {
        val billboardCopy = BillboardMemeBackground()
        billboardCopy.backgroundSource = backgroundSource?.copy()
        // Each setter recomputes the rect. The element is then replaced by a copy of the source
        // element, so the copy keeps the source element's rect.
        billboardCopy.renderSize = renderSize.copy()
        billboardCopy.horizontalInset = horizontalInset
        billboardCopy.verticalInset = verticalInset
        billboardCopy.element = element.copy()
        return billboardCopy
    }

    override var backgroundOrDefault: BorderFill
        get() = backgroundSource ?: ColorBorderFill(HSBColor.defaultShade())
        set(value) {
            backgroundSource = value
        }
    override val preferredRenderSize: RenderSize get() = throw IllegalStateException("A BillboardMemeBackground cannot determine its own nativeRenderSize. Use BillboardMeme.nativeRenderSize instead.")

    override fun dividers(index: Int): Array<BackgroundHandle> {
        return arrayOf(
            BackgroundHandle(CollageEdge.Orientation.horizontal, PointF(bounds.width * 0.5f, verticalInset * bounds.height), 0),
            BackgroundHandle(CollageEdge.Orientation.vertical, PointF(horizontalInset * bounds.width, (verticalInset + (1 - verticalInset) * 0.5f) * bounds.height), 1),
            BackgroundHandle(CollageEdge.Orientation.vertical, PointF((1 - horizontalInset) * bounds.width, (verticalInset + (1 - verticalInset) * 0.5f) * bounds.height), 2),
        )
    }

    override fun indexAt(point: PointF): Int? = if (findElementAt(point) != null) 0 else null
    override fun resizeCell(delta: Float, index: HandleEdge): BillboardMemeBackground {
        val copy = copy()
        // Only HandleEdge.EdgeIndexed is accepted, and any other edge type throws.
        val edgeIndex = (index as?  HandleEdge.EdgeIndexed)?.index ?: error("BackgroundEdgeIndex not of type i")
        when(edgeIndex) {
            // The drag delta in bounds units becomes a fraction. Example: 0.3 + 60/600 = 0.4,
            // clamped to 0.1..0.5. Edge 2 subtracts, because dragging the right edge right narrows
            // the margin. Side insets are clamped to 0..0.2.
            0 -> copy.verticalInset = MathUtils.clamp(verticalInset + (delta / bounds.height), 0.1f, 0.5f)
            1 -> copy.horizontalInset = MathUtils.clamp(horizontalInset + (delta / bounds.width), 0f, 0.2f)
            2 -> copy.horizontalInset = MathUtils.clamp(horizontalInset - (delta / bounds.width), 0f, 0.2f)
            else -> throw IllegalStateException("Invalid edge index")
        }

        return copy
    }

    override val bounds: MRect
        get() {
            val width = 800f
            // Example: a renderSize of 1600×1200 gives a height of 600. A zero width falls back to
            // 10, and the height is never below 10.
            val height = if (renderSize.width > 0) {
                renderSize.height * width / renderSize.width
            } else 10f
            return MRect(0f, 0f, width, height.coerceAtLeast(10f))
        }

    override fun toString(): String {
        return "BillboardMemeBackground(element=$element)"
    }

    fun scaleTo(width: Int, height: Int): BillboardMemeBackground = copy()

    fun findElementAt(point: PointF): BackgroundElement? {
        // Points in the top band or in either side margin miss. Below the band there is no lower
        // bound on y.
        return if (point.x >= horizontalInset * bounds.width && point.x <= (1 - horizontalInset) * bounds.width && point.y >= verticalInset * bounds.height) {
            element
        } else null
    }

    override val elements: Array<BackgroundElement> get() = arrayOf(element)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillboardMemeBackground) return false

        // The insets, renderSize and backgroundSource are not compared.
        if (element != other.element) return false

        return true
    }

    override fun hashCode(): Int {
        return element.hashCode()
    }

    companion object
}
