/*
 * Array helpers: a linear scan that returns the index of the element closest to a numeric target,
 * and a sorted copy that leaves the receiver unchanged.
 */
package app.util

import java.util.Arrays
import kotlin.math.abs

fun <T> Array<T>.indexOfNearest(target: Any?): Int? {
    if (target !is Number) error("Unsupported type")

    var nearest: Pair<T, Float>? = null
    var nearestIndex: Int? = null
    for ((index, x) in this.withIndex()) {
        val distance = abs((target as Float) - (x as Float))
        // On equal distance the later element wins
        if (nearest == null || !(distance > nearest.second)) {
            nearest = Pair(x, distance)
            nearestIndex = index
        }
    }

    // Null only when the array is empty.
    return nearestIndex
}

fun <T> Array<T>.sortedCopy() : Array<T> {
    val newArray = Arrays.copyOf(this, this.size)
    newArray.sort()
    return newArray
}
