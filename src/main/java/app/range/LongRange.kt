/*
 * A Long range with step 1 whose closed-range bounds are the progression's first and last. Empty
 * ranges are equal to each other and to EMPTY regardless of their bounds.
 */
package app.range

class LongRange             (
    start: Long,
    endInclusive: Long
) : LongProgression(start, endInclusive, 1L), ClosedRange<Long> {
    override val start: Long get() = first
    override val endInclusive: Long get() = last

    override fun equals(other: Any?): Boolean =
        other is LongRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * Each bound is folded to 32 bits by xoring it with its upper half, then the two are combined
     * with 31. Empty ranges always hash to -1, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    override fun isEmpty(): Boolean = first > last

    override operator fun contains(value: Long): Boolean = first <= value && value <= last

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: LongRange = LongRange(1L, 0L)
    }
}
