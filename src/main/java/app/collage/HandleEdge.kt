package app.collage

sealed class HandleEdge {
    object EdgeFull : HandleEdge()
    class EdgeIndexed(val index: Int) : HandleEdge()
    object EdgeStart : HandleEdge()
    object EdgeEnd : HandleEdge()
    object EdgeCenter : HandleEdge()

    /**
     * Singletons come back as themselves. An indexed edge comes back as a new instance, and it
     * compares by identity, not by index.
     */
    fun toSimple(): HandleEdge = when(this) {
        is EdgeCenter -> EdgeCenter
        is EdgeFull -> EdgeFull
        is EdgeStart -> EdgeStart
        is EdgeEnd -> EdgeEnd
        is EdgeIndexed -> EdgeIndexed(index)
    }

    fun isIndexed(): Boolean = this is EdgeIndexed
}
