/*
 * Reads optional JSON fields, returning null where the optional getter yields NaN or an empty
 * string.
 */
package app.util

import org.json.JSONObject

fun JSONObject.optDoubleOrNull(name: String) : Double? {
    val v = optDouble(name)
    return if (v.isNaN()) null else v
}

fun JSONObject.optStringOrNull(name: String) : String? {
    val v = optString(name)
    return if (v.isEmpty()) null else v
}
