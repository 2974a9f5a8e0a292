/*
 * The timestamp is taken once, in milliseconds, when the LastTap is constructed.
 */
package app.util2

/** A tap on the element at index, and when it happened. */
class LastTap(private val index: Int) {
    private val timestamp = System.currentTimeMillis()

    fun index(): Int = index

    fun timestamp(): Long = timestamp
}
