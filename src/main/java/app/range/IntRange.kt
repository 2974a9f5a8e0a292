/*
 * An integer range with step 1, built on IntProgression, whose closed-range bounds are that
 * progression's first and last. Every empty range compares equal to every other and hashes to -1,
 * whatever its bounds, so IntRange(5, 2) equals EMPTY.
 */
package app.range

class IntRange              (
    start: Int ,
    endInclusive: Int
) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    override val start: Int get() = first
    override val endInclusive: Int get() = last

    companion object {
        val EMPTY: IntRange = IntRange(1, 0)
    }

    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun isEmpty(): Boolean = first > last

    public override operator fun contains(value: Int): Boolean = first <= value && value <= last

    override fun toString(): String = "$first..$last"
}
