/*
 * Base class for arithmetic sequences of Longs. It rejects a step of zero or Long.MIN_VALUE, fixes
 * first at start and last at the value given by getProgressionLastElement for start, endInclusive
 * and step, and iterates from first to last by step.
 */
package app.range

import app.internal.getProgressionLastElement

abstract class LongProgression
         (
    start: Long,
    endInclusive: Long,
    step: Long
) : Iterable<Long> {
    init {
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Long = start
    // Computed once at construction and reused by the iterator and by the subclasses' bounds and
    // checks.
    val last: Long = getProgressionLastElement(start, endInclusive, step)
    val step: Long = step

    override fun iterator(): LongIterator = LongProgressionIterator(first, last, step)

    companion object {
    }
}
