/*
 * Holds one catalog template's metadata and builds it from catalog JSON. id, width and height are
 * required; getString and getDouble throw JSONException when they are missing.
 */
package app.meme

import android.util.SizeF
import app.collage.ItemUpdater
import org.json.JSONObject

/** A template of the catalog: an image or a video to make a meme of. */
class MemeTemplate(
    val identifier: String,
    val title: String,
    val type: MediaType,
    val size: SizeF,
    /** Whether the picture fills the whole meme, with the captions over it. */
    val isFullScreen: Boolean = true,
    /** The watermark style that suits the picture. */
    val layoutStyle: ItemUpdater.BorderStyle = ItemUpdater.BorderStyle.leftWhite,
) {
    /**
     * Read from the JSON "type" by exact name, so any value other than jpg or mp4 throws
     * IllegalArgumentException.
     */
    enum class MediaType { jpg, mp4 }

    companion object {
        /**
         * A missing title falls back to the id, type to jpg, fullscreen to true and watermark to
         * leftWhite. An unknown watermark name throws IllegalArgumentException.
         */
        fun parseJson(json: JSONObject): MemeTemplate = MemeTemplate(
            json.getString("id"),
            json.optString("title", json.getString("id")),
            MediaType.valueOf(json.optString("type", MediaType.jpg.name)),
            SizeF(json.getDouble("width").toFloat(), json.getDouble("height").toFloat()),
            json.optBoolean("fullscreen", true),
            ItemUpdater.BorderStyle.valueOf(json.optString("watermark", ItemUpdater.BorderStyle.leftWhite.name)),
        )
    }
}
