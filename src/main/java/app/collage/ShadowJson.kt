/*
 * Converts a Shadow to and from a JSON object, writing only the fields that differ from the Shadow
 * defaults and filling absent fields from the companion defaults when decoding, so a shadow with
 * every field at its default encodes to an empty object.
 */
package app.collage

import android.graphics.PointF
import app.util.optDoubleOrNull
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.round

object ShadowJson {
    fun decode(companion: Shadow.Companion, json: JSONObject): Shadow {
        val blur = json.optDoubleOrNull("blur")?.toFloat() ?: companion.blurDefault
        val color = json.optJSONArray("color")?.let { HSBColor(it) } ?: companion.colorDefault
        val opacity = json.optDoubleOrNull("opacity")?.toFloat() ?: companion.opacityDefault
        // An offset array needs at least two numbers, since getDouble throws on a shorter array.
        val offset = json.optJSONArray("offset")?.let { PointF(it.getDouble(0).toFloat(), it.getDouble(1).toFloat()) } ?: companion.offsetDefault
        return Shadow(blur, color, opacity, offset)
    }

    fun encode(shadow: Shadow): JSONObject = JSONObject().apply {
        if (shadow.color != Shadow.colorDefault) {
            put("color", shadow.color.toJson())
        }
        if (shadow.offset != Shadow.offsetDefault) {
            val jsonArray = JSONArray()
            // Offsets are stored as whole numbers, and round sends ties to even, so 2.5 becomes
            // 2.0.
            jsonArray.put(round(shadow.offset.x.toDouble()))
            jsonArray.put(round(shadow.offset.y.toDouble()))
            put("offset", jsonArray)
        }
        if (shadow.blur != Shadow.blurDefault) {
            put("blur", shadow.blur.toDouble())
        }
        if (shadow.opacity != Shadow.opacityDefault) {
            put("opacity", shadow.opacity.toDouble())
        }
    }
}
