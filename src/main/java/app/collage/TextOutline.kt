/*
 * Holds the outline drawn around a caption's letters: its width, colour, opacity and corner join.
 * The JSON constructor reads the same four keys that toJson writes, so a saved outline reads back
 * unchanged.
 */
package app.collage

import android.graphics.Paint
import app.util.optDoubleOrNull
import org.json.JSONObject

/** The stroke around the letters of a caption. */
class TextOutline(
    var width: Float = 1f,
    var color: HSBColor = HSBColor.defaultColor(),
    var opacity: Float = 1f,
    var corner: Corner = Corner.round,
) {
    /** How the stroke turns at the letters' corners, and the paint join that draws it. */
    enum class Corner(val join: Paint.Join) { miter(Paint.Join.MITER), round(Paint.Join.ROUND), bevel(Paint.Join.BEVEL) }

    /**
     * A missing width or opacity becomes 1, and a missing colour becomes the default. The corner
     * name must match an enum entry exactly, or valueOf throws IllegalArgumentException.
     */
    constructor(json: JSONObject) : this(
        json.optDoubleOrNull("width")?.toFloat() ?: 1f,
        json.optJSONArray("color")?.let { HSBColor(it) } ?: HSBColor.defaultColor(),
        json.optDoubleOrNull("opacity")?.toFloat() ?: 1f,
        Corner.valueOf(json.optString("corner", Corner.round.name)),
    )

    /**
     * Passes color.copy() rather than the shared colour object, so the copy gets its own colour.
     */
    fun copy() = TextOutline(width, color.copy(), opacity, corner)

    /**
     * Writes floats as doubles, which the JSON constructor turns back into floats.
     */
    fun toJson(): JSONObject = JSONObject().put("width", width.toDouble()).put("color", color.toJson())
        .put("opacity", opacity.toDouble()).put("corner", corner.name)
}
