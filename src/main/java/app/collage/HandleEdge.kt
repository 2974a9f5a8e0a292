package app.collage

sealed class HandleEdge {
    object EdgeFull : HandleEdge()
    data class EdgeIndexed(val index: Int) : HandleEdge()
    object EdgeStart : HandleEdge()
    object EdgeEnd : HandleEdge()
    object EdgeCenter : HandleEdge()

    /**
     * Singletons come back as themselves. An indexed edge comes back as a new instance, equal to
     * this one.
     */
    fun toSimple(): HandleEdge = when(this) {
        is EdgeCenter -> EdgeCenter
        is EdgeFull -> EdgeFull
        is EdgeStart -> EdgeStart
        is EdgeEnd -> EdgeEnd
        is EdgeIndexed -> EdgeIndexed(index)
    }

    val isIndexed: Boolean
        get() = this is EdgeIndexed
}
