/*
 * Copies a point and turns it into a two-number JSON array or an "x:y" string.
 */
package app.util

import android.graphics.PointF
import org.json.JSONArray

fun PointF.copyPoint() = PointF(x, y)

fun PointF.toJson() : JSONArray {
    val array = JSONArray()
    array.put(x.toDouble())
    array.put(y.toDouble())
    return array
}

fun PointF.toColonString() = "${x}:$y"
