/*
 * Lays out a demotivational frame around one image element. computeLayout derives all padding from
 * the image's larger side. It builds the frame, inner image, caption and outline rects in image
 * units, then scales them so the frame is 800 wide. applyLayout must run after content changes so
 * that element.rect matches the new frame. The no-argument constructor seeds a 1200×900 layoutSize
 * before laying out.
 */
package app.meme.demotivational

import android.graphics.PointF
import android.util.SizeF
import app.collage.Background
import app.collage.BackgroundElement
import app.collage.BackgroundHandle
import app.collage.BorderFill
import app.collage.BorderFill.ColorBorderFill
import app.collage.HandleEdge
import app.collage.HSBColor
import app.collage.RenderSize
import app.util2.EdgeInsets
import app.util.MRect
import app.util.scaledRect

class DemotivationalMemeBackground(
    private var element: BackgroundElement
): Background {

    constructor(): this(BackgroundElement()) {
        layoutSize = RenderSize(SizeF(1200f, 900f))
        applyLayout()
    }

    override var backgroundSource: BorderFill? = null

    private lateinit var layoutSize: RenderSize
    private var frameBounds: MRect = MRect.zero()
    var captionBounds: MRect = MRect.zero()
        private set
    var outlineBounds: MRect = MRect.zero()
        private set

    private var contentBounds: MRect = MRect.zero()
    var scale: Float = 1f
        private set


    override val elements get() = arrayOf(element)
    override fun dividers(index: Int): Array<BackgroundHandle> = arrayOf()
    override fun indexAt(point: PointF): Int? = if (findElementAt(point) != null) 0 else null
    override val preferredRenderSize get() = layoutSize

    override fun copy(): DemotivationalMemeBackground {
        val copy = DemotivationalMemeBackground(element.copy())
        copy.backgroundSource = backgroundSource?.copy()
        copy.layoutSize = layoutSize.copy()
        copy.frameBounds = frameBounds.copy()
        copy.captionBounds = captionBounds.copy()
        copy.outlineBounds = outlineBounds.copy()
        copy.scale = scale
        copy.contentBounds = bounds.copy()
        return copy
    }

    fun findElementAt(point: PointF): BackgroundElement? {
        // Only the framed image area hits, not the caption or the padding.
        return if (frameBounds.contains(point)) element
        else null
    }

    fun applyLayout() {
        computeLayout()

        element.rect = frameBounds
    }

    override val bounds get() = contentBounds

    override var backgroundOrDefault: BorderFill
        get() = backgroundSource ?: ColorBorderFill(HSBColor.defaultColor())
        set(value) {
            backgroundSource = value
        }
    override fun resizeCell(delta: Float, index: HandleEdge): Background = this

    override var renderSize: RenderSize
        get() = layoutSize
        set(value) {
            // The layout is rebuilt from the element content, so renderSize always reads back the
            // computed layoutSize.
            applyLayout()
        }

    fun scaleTo(width: Int, height: Int): Background {
       return this
    }

    fun computeLayout() {
        val contentSize = element.content.contentSize.orientedSize
        // On empty content the previous rects, scale and layoutSize are kept.
        if (contentSize.width <= 0 || contentSize.height <= 0) return

        val maxDimension = kotlin.math.max(contentSize.width, contentSize.height)
        // Example: content of 1000×800 gives sides of 130, a top of 90 and a bottom of 300, so the
        // frame is 1260×1190.
        val leftRightPadding = (0.13f * maxDimension)
        val topBottomPadding = (0.09f * maxDimension)
        val bottomPadding = (0.3f * maxDimension)

        val paddings = EdgeInsets(
            topBottomPadding,
            leftRightPadding,
            bottomPadding,
            leftRightPadding
        )

        val frameRect = MRect(
            0f,
            0f,
            contentSize.width + paddings.left + paddings.right,
            contentSize.height + paddings.top + paddings.bottom
        )

        val bottomPlacementGap = 0.05f * maxDimension
        val topPlacementGap = 0.035f * maxDimension

        val frameInnerRect = frameRect.insetByEdges(paddings)
        // caption area below the framed image
        val captionRect = MRect(0f, frameRect.height - paddings.bottom, frameRect.width, paddings.bottom)
            .insetByEdges(EdgeInsets(topPlacementGap, bottomPlacementGap, bottomPlacementGap, bottomPlacementGap))
        // Inset by a negative 1.5% of the larger side, which is 15 in the 1000×800 example.
        val outlineRect = frameInnerRect.insetBy(-0.015f * maxDimension, -0.015f * maxDimension)

        layoutSize = RenderSize(SizeF(frameRect.width, frameRect.height))
        // Example: 800 / 1260 ≈ 0.635, so scale = 0.635 × 3 ≈ 1.9 for a larger side of 1000.
        val scaleX = 800 / frameRect.width
        contentBounds = scaledRect(scaleX, frameRect)
        frameBounds = scaledRect(scaleX, frameInnerRect)
        captionBounds = scaledRect(scaleX, captionRect)
        outlineBounds = scaledRect(scaleX, outlineRect)
        scale  = scaleX * (maxDimension * 0.003f)
    }

    override fun toString(): String {
        return "DemotivationalMemeBackground(element=$element)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DemotivationalMemeBackground) return false

        // The layout rects and backgroundSource are not compared.
        if (element != other.element) return false

        return true
    }

    override fun hashCode(): Int {
        return element.hashCode()
    }
}
