/*
 * Writes the identifier and the trim range; the uri and the thumbnail are not included.
 */
package app.media

import org.json.JSONObject

fun VideoAsset.toJson(): JSONObject {
    val result = JSONObject()
    result.put("identifier", identifier)
    result.put("startTime", startTime)
    result.put("endTime", endTime)
    return result
}
