/*
 * Holds one background cell's content and placement. It recomputes the media transform whenever
 * the rect, alignment, orientation, pan or zoom changes. Setting content resets the placement, and
 * because the reset ends by setting alignment, whose setter refreshes, new content is placed at
 * once. refresh builds on the alignment's base placement from computeTransform and adds the user's
 * offset and zoom. copy rebuilds an element with the same state and sets rect last, so its refresh
 * uses the copied settings.
 */
package app.collage

import actionbar.ActionType
import android.graphics.PointF
import android.util.SizeF
import app.media.ContentItemState
import app.media.MediaTransform
import app.media.Orientation
import app.media.computeTransform
import app.util.MRect

/**
 * One element of a background: its content, the rect it fills in the background's bounds, and
 * where media sits in that rect.
 */
class BackgroundElement(content: BackgroundContent = BackgroundContent.PlaceholderContent) {
    var content: BackgroundContent = content
        set(value) {
            field = value
            reset()
        }

    /** The media shown, if any; setting it shows that media. */
    var media: ContentItemState?
        get() = content.state
        set(value) {
            // Null media becomes the placeholder, and either way the content setter resets the
            // placement.
            content = value?.let { BackgroundContent.MediaContent(it) } ?: BackgroundContent.PlaceholderContent
        }

    var rect: MRect = MRect.zero()
        set(value) {
            field = value
            refresh()
        }

    var alignment: Alignment = Alignment.fill
        set(value) {
            field = value
            refresh()
        }

    /** Set once the user chose fit or fill. */
    var aligned: Boolean = false

    var orientation: Orientation = Orientation.up
        private set

    /** The user's pan, in background units, and zoom, on top of the alignment's placement. */
    private var offset = PointF()
    private var zoom = 1f

    /** Media placement in the rect, about the rect's centre. */
    var transform: MediaTransform = MediaTransform.identity()
        private set

    /**
     * The direction the media runs in the rect when it is fitted: vertical for media narrower than
     * the rect, horizontal for wider; null without media, or when fit and fill are the same.
     */
    val axis: AlignmentAxis?
        get() {
            val size = content.state?.size ?: return null
            // When the orientation does not keep dimensions, width and height swap, so the aspect
            // matches the media as shown. For example, 1600x900 media in a 400x400 rect gives an
            // aspect of 1.78, which is above 1, so the axis is horizontal.
            val aspect = if (orientation.keepsDimensions) size.width / size.height else size.height / size.width
            val rectAspect = rect.width / rect.height
            return when {
                aspect < rectAspect -> AlignmentAxis.vertical
                aspect > rectAspect -> AlignmentAxis.horizontal
                else -> null
            }
        }

    /** Back to media filling the rect, unturned, as the alignment places it. */
    fun reset() {
        orientation = Orientation.up
        offset = PointF()
        zoom = 1f
        // This comes last because its setter refreshes, so the transform uses the reset
        // orientation, offset and zoom.
        alignment = Alignment.fill
    }

    /** Places the media again after the rect or content changed. */
    fun refresh() {
        val media = content as? BackgroundContent.MediaContent
        transform = if (media == null) MediaTransform.identity() else
            MediaTransform.computeTransform(media.item.size, orientation, rect.size, alignment).let {
                // The offset shifts the computed origin and zoom multiplies the computed scale.
                // For example, a base scale of 0.5 with zoom 2 gives 1.
                MediaTransform(PointF(it.origin.x + offset.x, it.origin.y + offset.y), it.scale * zoom, orientation)
            }
    }

    /**
     * Pans the media by translation and zooms it by scale. While the gesture is interactive the
     * media may shrink below the alignment's size; once it ends it is kept at least that size.
     */
    fun transform(translation: PointF, scale: Float, interactive: Boolean) {
        offset = PointF(offset.x + translation.x, offset.y + translation.y)
        // Zoom builds up by multiplying. Outside a gesture it is kept at 1 or more, so 0.8 × 0.9 =
        // 0.72 becomes 1.
        zoom = if (interactive) zoom * scale else maxOf(1f, zoom * scale)
        refresh()
    }

    /** Mirrors the media left to right. */
    fun flip() {
        orientation = orientation.flipped()
        refresh()
    }

    /** Turns the media a quarter turn clockwise. */
    fun rotate() {
        orientation = orientation.rotated()
        refresh()
    }

    fun copy(): BackgroundElement {
        // The constructor assigns content without going through its setter, so no reset runs here.
        val copy = BackgroundElement(content)
        copy.alignment = alignment
        copy.aligned = aligned
        copy.orientation = orientation
        copy.offset = PointF(offset.x, offset.y)
        copy.zoom = zoom
        // rect is set last, so its refresh sees the copied alignment, orientation, offset and
        // zoom.
        copy.rect = rect.copy()
        return copy
    }

    enum class Alignment { fill, fit }

    enum class AlignmentAxis { horizontal, vertical }

    sealed class BackgroundContent {
        class FillContent(val fill: BorderFill) : BackgroundContent()
        class MediaContent(val item: ContentItemState) : BackgroundContent()
        object PlaceholderContent : BackgroundContent()

        /** The media, if any. */
        val state: ContentItemState?
            get() = (this as? MediaContent)?.item

        /** Flip and rotate turn media; colour is for a fill; replace is always there. */
        fun isActionAvailable(action: ActionType): Boolean = when (action) {
            ActionType.flip, ActionType.rotate -> this is MediaContent
            ActionType.color -> this is FillContent
            else -> true
        }

        /** The size of the media; a square without media. */
        val contentSize: RenderSize
            get() = state?.let { RenderSize(it.size) } ?: RenderSize(SizeF(1000f, 1000f))
    }
}
