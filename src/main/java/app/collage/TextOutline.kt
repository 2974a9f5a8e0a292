package app.collage

import android.graphics.Paint
import app.util.optDoubleOrNull
import org.json.JSONObject

/** The stroke around the letters of a caption. */
class TextOutline(
    var width: Float = 1f,
    var color: HSBColor = HSBColor.defaultColor(),
    /** How the stroke turns at the letters' corners. */
    var corner: Corner = Corner.round,
) {
    /** The corners of a stroke, and the paint join that draws each. */
    enum class Corner(val join: Paint.Join) {
        miter(Paint.Join.MITER),
        round(Paint.Join.ROUND),
        bevel(Paint.Join.BEVEL),
    }

    constructor(json: JSONObject) : this(
        json.optDoubleOrNull("width")?.toFloat() ?: 1f,
        json.optJSONArray("color")?.let { HSBColor(it) } ?: HSBColor.defaultColor(),
        // An outline saved before corners existed, or with an unknown one, keeps the round corner.
        Corner.entries.firstOrNull { it.name == json.optString("corner") } ?: Corner.round,
    )

    fun copy() = TextOutline(width, color.copy(), corner)

    fun toJson(): JSONObject = JSONObject()
        .put("width", width.toDouble())
        .put("color", color.toJson())
        .put("corner", corner.name)
}
