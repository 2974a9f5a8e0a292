/*
 * A generic closed interval: a value is inside when start ≤ value ≤ endInclusive, and the range is
 * empty when start exceeds endInclusive.
 */
package app.range

interface ClosedRange<T : Comparable<T>> {
    val start: T

    val endInclusive: T


    public operator fun contains(value: T): Boolean = value >= start && value <= endInclusive


    public fun isEmpty(): Boolean = start > endInclusive
}
