/*
 * Models a one-element background whose layer covers the vertical band between two bar positions,
 * top and bottom, given as fractions of the bounds height. Bounds have a fixed width of 800 and a
 * height scaled from the render size. Because of that, the setters for renderSize, top and bottom
 * each recompute the layer rect through updateBarLayout. When bars are enabled, two horizontal
 * divider handles feed resizeCell, which moves a band edge on a copy and leaves this instance
 * unchanged.
 */
package advice.background

import android.graphics.PointF
import android.util.SizeF
import androidx.core.math.MathUtils
import app.collage.Background
import app.collage.BackgroundElement
import app.collage.BackgroundHandle
import app.collage.BorderFill
import app.collage.CollageEdge
import app.collage.EditMode
import app.collage.HSBColor
import app.collage.HandleEdge
import app.collage.RenderSize
import app.util.MRect
import kotlin.math.max

class AdviceAnimalBackground(private val barsEnabled: Boolean) : Background {
    private var layer: BackgroundElement = BackgroundElement()
    /**
     * The initializer writes the backing field directly and skips the setter, so the init block
     * runs updateBarLayout afterwards.
     */
    override var renderSize: RenderSize = layer.content.contentSize
        // The original size follows the content; a chosen canvas size stays.
        get() = if (field.type == EditMode.original) preferredRenderSize else field
        set(value) {
            field = value
            updateBarLayout()
        }
    override var backgroundSource: BorderFill? = null
    /* Relative vertical positions of the top and bottom bars. */
    var top = if (barsEnabled) 0.2f else 0.0f
        set(value) {
            field = value
            updateBarLayout()
        }

    var bottom = if (barsEnabled) 0.8f else 1.0f
        set(value) {
            field = value
            updateBarLayout()
        }

    init {
        updateBarLayout()
    }

    private fun updateBarLayout() {
        // MRect takes x, y, width and height here. Example: a render size of 800x600 gives bounds
        // height 600, so top 0.2 and bottom 0.8 give y 120 and height 360.
        layer.rect = MRect(0f, top * bounds.height, bounds.width, (bottom - top) * bounds.height)
    }

    /**
     * Handle index 0 moves top and any other index moves bottom, with the pixel offset turned into
     * a fraction of the height. Example: with height 600 and offset 60, top goes from 0.2 to 0.3.
     * The clamps keep top within 0..0.4 and bottom within 0.6..1, so the band never gets thinner
     * than 0.2 of the height.
     */
    override fun resizeCell(offset: Float, index: HandleEdge): AdviceAnimalBackground {
        val copy = copy()
        when (index) {
            is HandleEdge.EdgeIndexed -> {
                if (index.index == 0) {
                    copy.top = MathUtils.clamp(top + offset / bounds.height, 0f, 0.4f)
                } else {
                    copy.bottom = MathUtils.clamp(bottom + offset / bounds.height, 0.6f, 1f)
                }
            }
            else -> throw RuntimeException("Only internal edges can be set.")
        }
        return copy
    }

    override val elements: Array<BackgroundElement>
        get() = arrayOf(layer)

    fun setBorderFill(border: BorderFill) {
        backgroundSource = border
    }

    override fun copy(): AdviceAnimalBackground {
        // The layer is replaced before top and bottom are set, so their setters recompute the rect
        // on the copied layer.
        val copy = AdviceAnimalBackground(barsEnabled)
        copy.renderSize = renderSize.copy()
        copy.layer = layer.copy()
        copy.top = top
        copy.bottom = bottom
        copy.backgroundSource = backgroundSource?.copy()
        return copy
    }

    /**
     * The index argument is not used. Handle indices 0 and 1 match the indices that resizeCell
     * reads, and each handle sits at mid-width on its bar.
     */
    override fun dividers(index: Int): Array<app.collage.BackgroundHandle> {
        val orientation = CollageEdge.Orientation.horizontal
        if (barsEnabled) {
            return arrayOf(
                app.collage.BackgroundHandle(
                    orientation,
                    PointF(bounds.width * 0.5f, top * bounds.height),
                    0
                ),
                app.collage.BackgroundHandle(
                    orientation,
                    PointF(bounds.width * 0.5f, bottom * bounds.height),
                    1
                )
            )
        }
        return arrayOf()
    }

    fun resized(width: Int, height: Int): AdviceAnimalBackground {
        return this
    }

    override val bounds: MRect get() {
        // Example: a render size of 1600x1200 gives height 600. A zero width falls back to 10, and
        // the max keeps the height at 10 or more.
        val height =
            if (renderSize.width > 0f) (800f * renderSize.height / renderSize.width) else 10f
        return MRect(0f, 0f, 800f, max(10f, height))
    }

    override val preferredRenderSize: RenderSize get() {
        if (barsEnabled) {
            // Dividing by 0.6 lets the content fill the default 0.2 to 0.8 band. Example: content
            // of 1000x600 gives 1000x1000.
            val orientedContentSize: SizeF = this.layer.content.contentSize.orientedSize
            return RenderSize(
                SizeF(orientedContentSize.width, orientedContentSize.height / 0.6f)
            )
        }
        return this.layer.content.contentSize
    }

    fun isBarsEnabled(): Boolean {
        return barsEnabled
    }

    override fun toString(): String {
        return "AdviceAnimalBackground(bars=$barsEnabled)"
    }

    override var backgroundOrDefault: BorderFill
        get() = backgroundSource ?: BorderFill.ColorBorderFill(HSBColor.defaultColor())
        set(value) {
            backgroundSource = value
        }

    override fun indexAt(point: PointF): Int? {
        // Both band edges count as inside. Example: with height 600 and the default bars, y 120
        // returns 0 and y 100 returns null.
        if (top * bounds.height <= point.y && point.y <= bottom * bounds.height) {
            return 0
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdviceAnimalBackground) return false
        // Equality and the hash look only at barsEnabled, so bar positions, size and fill play no
        // part.
        return barsEnabled == other.barsEnabled;
    }

    override fun hashCode(): Int {
        return if (barsEnabled) 1 else 0
    }

    companion object
}
