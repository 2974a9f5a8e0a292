/*
 * Reads and writes text items as JSON, turning the stored radian angle into degrees on decode and
 * back into radians on encode.
 */
package app.collage

import app.decoding.DecodingContext
import app.util.PointFSerializer
import app.util.optStringOrNull
import app.util.roundToPlaces
import app.util.toJson
import org.json.JSONObject
import java.util.zip.DataFormatException
import kotlin.math.roundToInt

object TextJson {
    fun decode(companion: TextItem.Companion, json: JSONObject, decodingContext: DecodingContext): TextItem {
        val textItem = TextItem()
        try {
            textItem.attributes = TextAttributes(json.getJSONObject("attributes"))
            // The angle is stored in radians.
            textItem.angle = json.optDouble("angle", 0.0).toFloat() * 57.29578f
            textItem.opacity = json.optDouble("opacity", 1.0).toFloat()
            textItem.blendMode = json.optStringOrNull("blendMode")?.let { MemeItem.BlendMode2.valueOf(it) } ?: MemeItem.BlendMode2.normal
            textItem.text = json.getString("string").trim()
            // Without a placeholder key, the trimmed text serves as the placeholder.
            textItem.placeholder = json.optString("placeholder", textItem.text)
            textItem.width = json.getDouble("width").toFloat()
            textItem.position = PointFSerializer.fromJson(json.getJSONArray("position"))
            return textItem
        } catch (e: Exception) {
            // Any failure while reading, such as a missing key or an unknown blend mode, surfaces
            // as a DataFormatException, with the original exception not attached.
            throw DataFormatException("Couldn't initialize Text.")
        }
    }

    fun encode(item: TextItem): JSONObject = JSONObject().apply {
        put("itemType", "text")
        put("attributes", item.attributes.toJson())
        put("string", item.text)
        // A null placeholder removes the key, so decoding falls back to the text.
        put("placeholder", item.placeholder)
        put("width", item.width.roundToInt())
        put("position", item.position.toJson())
        // Encoding divides by the same factor, so 90 degrees is stored as about 1.5708.
        put("angle", item.angle.toDouble() / 57.29577951308232)
        put("opacity", item.opacity.roundToPlaces(3))
        if (item.blendMode != MemeItem.BlendMode2.normal) put("blendMode", item.blendMode.name)
        if (item.opacity != 1.0f) put("opacity", item.opacity.toDouble())
    }
}
