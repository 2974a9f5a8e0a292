/*
 * Writes only the identifier and the alpha flag; the bitmap is not included.
 */
package app.media

import org.json.JSONObject

fun ImageAsset.toJson(): JSONObject {
    val result = JSONObject()
    result.put("identifier", identifier)
    result.put("hasAlpha", hasAlpha)
    return result
}
