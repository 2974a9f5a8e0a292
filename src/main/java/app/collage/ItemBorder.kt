/*
 * Holds an item's border color, width and opacity, read from and written to JSON. Width defaults
 * to 4, opacity to 1, and the color to HSBColor's default.
 */
package app.collage

import app.util.optDoubleOrNull
import org.json.JSONObject

data class ItemBorder(
    var color: HSBColor,
    var width: Float,
    var opacity: Float,
) {
    val colorWithOpacity: Int get() = color.getColor(opacity)

    constructor(json: JSONObject): this(
        color = json.optJSONArray("color")?.let { HSBColor(it) } ?: defaultColor,
        width = json.optDoubleOrNull("width")?.toFloat() ?: 4f,
        opacity = json.optDoubleOrNull("opacity")?.toFloat() ?: 1f,
    )

    fun copy() = ItemBorder(color.copy(), width, opacity)

    fun toJson() = JSONObject().apply {
        put("color", color.toJson())
        // Width and opacity are written only when they differ from the fallbacks the JSON
        // constructor uses, so reading the output restores the same values.
        if (width != 4f) {
            put("width", width)
        }
        if (opacity != 1f) {
            put("opacity", opacity)
        }
    }

    companion object {
        val defaultColor = HSBColor.defaultColor()
        val default
            get() = ItemBorder(defaultColor, 4f,1f)
    }
}
