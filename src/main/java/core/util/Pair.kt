/*
 * Immutable, serializable pair of two values, printed as "(first, second)".
 */
package core.util

import java.io.Serializable

data class Pair<out A, out B>(
    public val first: A,
    public val second: B
) : Serializable {
    override fun toString(): String = "($first, $second)"
}
