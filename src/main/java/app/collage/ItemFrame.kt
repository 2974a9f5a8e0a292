/*
 * Holds an item's corner radius and padding. Both default to 0 when missing from JSON, and toJson
 * writes each only when it is nonzero, so a default frame serializes to an empty object.
 */
package app.collage

import app.util.optDoubleOrNull
import org.json.JSONObject

data class ItemFrame(
    var cornerRadius: Float,
    var padding: Float,
) {
    constructor(json: JSONObject) : this(
        cornerRadius = json.optDoubleOrNull("cornerRadius")?.toFloat() ?: 0f,
        padding = json.optDoubleOrNull("padding")?.toFloat() ?: 0f,
    )

    fun copy() = ItemFrame(cornerRadius, padding)

    fun toJson() : JSONObject {
        return JSONObject().apply {
            if (cornerRadius != 0f) {
                put("cornerRadius", cornerRadius)
            }
            if (padding != 0f) {
                put("padding", padding)
            }
        }
    }

    companion object {
        /**
         * This is a getter, so each access builds a new instance that a caller can mutate without
         * affecting other callers.
         */
        val default: ItemFrame get() = ItemFrame(0f, 0f)
    }
}
