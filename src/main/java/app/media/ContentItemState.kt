/*
 * Describes media chosen for a background element: where it came from, an image or a video, and
 * whether it is a placeholder or loaded content. bitmap, video and size are all derived from
 * mediaType, so a video's size is the size of its thumbnail.
 */
package app.media

import android.graphics.Bitmap
import android.util.SizeF
import app.meme.MemeTemplate

/**
 * Media chosen for a background element: an image or a video, where it came from, and the template
 * it was loaded from, if it was.
 */
class ContentItemState(
    val source: MediaSource,
    val mediaType: MediaType,
    val content: ItemContent? = null,
) {
    /**
     * A picked ContentItem becomes image media with null content. Its isPlaceholder is therefore
     * false, and no template is attached.
     */
    constructor(item: ContentItem) : this(item.source, MediaType.ImageContent(ImageAsset(item.bitmap)))

    enum class MediaSource {
        unknown, famousPeople, color, gradient, svg, meme;

        /** A template loaded from the catalog. */
        val isLoaded: Boolean
            get() = this == meme
    }

    sealed class MediaType {
        class ImageContent(val asset: ImageAsset) : MediaType()
        class VideoContent(val video: VideoAsset) : MediaType()
    }

    sealed class ItemContent {
        object Placeholder : ItemContent()
        /** Loaded media; from a template when template is set. */
        class LoadedContent(val template: MemeTemplate? = null) : ItemContent()
    }

    /**
     * False both when content is null and when it is LoadedContent.
     */
    val isPlaceholder: Boolean
        get() = content is ItemContent.Placeholder

    /** The image, or a video's first frame. */
    val bitmap: Bitmap
        get() = when (mediaType) {
            is MediaType.ImageContent -> mediaType.asset.bitmap
            is MediaType.VideoContent -> mediaType.video.thumbnail
        }

    /**
     * Null for image media.
     */
    val video: VideoAsset?
        get() = (mediaType as? MediaType.VideoContent)?.video

    /**
     * Measured in bitmap pixels. For example, a 640×480 thumbnail gives SizeF(640, 480).
     */
    val size: SizeF
        get() = SizeF(bitmap.width.toFloat(), bitmap.height.toFloat())
}
