package app.media

import android.graphics.Bitmap
import app.media.ContentItemState.MediaSource
import org.json.JSONObject
import java.util.UUID

/** A picture to place on a meme: a sticker or a picked image. */
class ContentItem(
    val bitmap: Bitmap,
    val source: MediaSource = MediaSource.unknown,
    val identifier: String = UUID.randomUUID().toString(),
) {
    fun toJson(): JSONObject = JSONObject().put("identifier", identifier).put("source", source.name)
}
