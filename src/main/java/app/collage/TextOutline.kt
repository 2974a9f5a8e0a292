package app.collage

import app.util.optDoubleOrNull
import org.json.JSONObject

/** The stroke around the letters of a caption. */
class TextOutline(var width: Float = 1f, var color: HSBColor = HSBColor.defaultColor()) {
    constructor(json: JSONObject) : this(
        json.optDoubleOrNull("width")?.toFloat() ?: 1f,
        json.optJSONArray("color")?.let { HSBColor(it) } ?: HSBColor.defaultColor(),
    )

    fun copy() = TextOutline(width, color.copy())

    fun toJson(): JSONObject = JSONObject().put("width", width.toDouble()).put("color", color.toJson())
}
