package app.collage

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

    /** Media placement in the rect, about the rect's centre. */
    var transform: MediaTransform = MediaTransform.identity()
        private set

    /** Back to media filling the rect. */
    fun reset() {
        alignment = Alignment.fill
    }

    /** Places the media again after the rect or content changed. */
    fun refresh() {
        val media = content as? BackgroundContent.MediaContent
        transform = if (media == null) MediaTransform.identity() else
            MediaTransform.computeTransform(media.item.size, Orientation.up, rect.size, alignment)
    }

    fun copy(): BackgroundElement {
        val copy = BackgroundElement(content)
        copy.alignment = alignment
        copy.rect = rect.copy()
        return copy
    }

    enum class Alignment { fill, fit }

    sealed class BackgroundContent {
        class FillContent(val fill: BorderFill) : BackgroundContent()
        class MediaContent(val item: ContentItemState) : BackgroundContent()
        object PlaceholderContent : BackgroundContent()

        /** The media, if any. */
        val state: ContentItemState?
            get() = (this as? MediaContent)?.item

        /** The size of the media; a square without media. */
        val contentSize: RenderSize
            get() = state?.let { RenderSize(it.size) } ?: RenderSize(SizeF(1000f, 1000f))
    }
}
