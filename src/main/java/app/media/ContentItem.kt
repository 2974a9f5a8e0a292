/*
 * Pairs a decoded bitmap with its source and a random UUID identifier. toJson records only the
 * identifier and the source, never the pixels.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.media.ContentItemState.MediaSource
import net.syririx.mematic.helpers.App
import org.json.JSONObject
import java.util.UUID

/** A picture to place on a meme: a sticker or a picked image. */
class ContentItem(
    val bitmap: Bitmap,
    val source: MediaSource = MediaSource.unknown,
    val identifier: String = UUID.randomUUID().toString(),
) {
    /**
     * The bitmap is not written, so this JSON alone cannot rebuild the item.
     */
    fun toJson(): JSONObject = JSONObject().put("identifier", identifier).put("source", source.name)

    companion object {
        /** The stickers that the content picker offers, bundled in assets/stickers. */
        val items: List<ContentItem> by lazy {
            // The stickers are decoded once, on first access to items, and then kept.
            val assets = App.appContext.assets
            // Sorting the asset names fixes the picker's order by file name. A missing folder
            // gives an empty list through orEmpty.
            assets.list("stickers").orEmpty().sorted().map { name ->
                ContentItem(assets.open("stickers/$name").use { BitmapFactory.decodeStream(it) })
            }
        }
    }
}
