/*
 * A singleton comparator ordering values ascending by their own compareTo. reversed() returns the
 * ReverseOrder singleton.
 */
package app.util.sort

internal object NaturalOrder : Comparator<Comparable<Any>> {
    fun compareAscending(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    override fun compare(o1: Comparable<Any>, o2: Comparable<Any>): Int = compareAscending(o1, o2)

    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
