/*
 * Iterates a JSONArray's entries lazily, casting each one to JSONObject.
 */
package app.util

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.jsonObjects() : Iterator<JSONObject> {
    return (0 until length()).asSequence().map {
        this.get(it) as JSONObject
    }.iterator()
}
