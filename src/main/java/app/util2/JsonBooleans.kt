/*
 * Reads a JSON field as a Boolean, accepting real booleans and a fixed set of strings.
 */
package app.util2

import org.json.JSONException
import org.json.JSONObject

fun JSONObject.getLenientBoolean(name: String): Boolean {
    // A missing key gives null from opt and throws, as does a number such as 1.
    return when (val value = this.opt(name)) {
        is Boolean -> value
        is String -> {
            // Matching is case-sensitive, so "Yes" or "TRUE" throw.
            when (value) {
                "1", "y", "yes", "true" -> true
                "0", "n", "no", "false" -> false
                else -> throw JSONException("Cannot convert '$value' to Boolean.")
            }
        }
        else -> throw JSONException("Cannot convert '$value' to Boolean.")
    }
}
