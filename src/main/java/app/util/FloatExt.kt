/*
 * Rounds a float to a number of decimal places, or to an integer multiple.
 */
package app.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun Float.roundToPlaces(places: Int)
    = DecimalFormat("#.${"#".repeat(places)}", DecimalFormatSymbols(Locale.US)).format(this).toDouble()

fun Float.floorToMultiple(multiple: Int): Float {
    val i = this.toInt()
    // 17.9 with multiple 5 truncates to 17, then 17 - 2 gives 15.
    return (i - (i % multiple)).toFloat()
}
