/*
 * Rebuilds a PointF from a JSON array whose first two entries are numbers, the reverse of
 * PointF.toJson; later entries are ignored.
 */
package app.util

import android.graphics.PointF
import java.util.zip.DataFormatException
import org.json.JSONArray
import org.json.JSONException

class PointFSerializer {
    companion object {
        fun fromJson(jsonArray: JSONArray) : PointF {
            try {
                return PointF(
                    jsonArray.getDouble(0).toFloat(),
                    jsonArray.getDouble(1).toFloat()
                )
            } catch (e: JSONException) {
                // A missing or non-numeric entry surfaces as DataFormatException rather than
                // JSONException.
                throw DataFormatException("Couldn't decode PointF")
            }
        }
    }
}
