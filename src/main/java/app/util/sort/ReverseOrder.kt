/*
 * A singleton comparator ordering values descending by calling b.compareTo(a). reversed() returns
 * NaturalOrder, so reversing twice gives back the same singleton.
 */
package app.util.sort

internal object ReverseOrder : Comparator<Comparable<Any>> {
    fun compareDescending(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun compare(o1: Comparable<Any>, o2: Comparable<Any>): Int = compareDescending(o1, o2)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
