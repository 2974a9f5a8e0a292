/*
 * Holds an item's fill color and opacity, parsed from JSON with opacity falling back to 1 and
 * color to HSBColor.defaultFill(). It is written back with opacity left out when it is 1, so the
 * parser's fallback restores that value on reading.
 */
package app.collage

import app.util.optDoubleOrNull
import org.json.JSONObject

data class ItemFill(
    var color: HSBColor,
    var opacity: Float,
) {
    val colorWithOpacity: Int get() = color.getColor(opacity)

    constructor(json: JSONObject): this(
        color = json.optJSONArray("color")?.let { HSBColor(it) } ?: defaultColor,
        opacity = json.optDoubleOrNull("opacity")?.toFloat() ?: 1f,
    )

    fun copy() = ItemFill(color.copy(), opacity)

    fun toJson() = JSONObject().apply {
        put("color", color.toJson())
        if (opacity != 1f) {
            put("opacity", opacity)
        }
    }
    companion object {
        val defaultColor = HSBColor.defaultFill()
        val default: ItemFill
            get() = ItemFill(defaultColor, 1f)
    }
}
