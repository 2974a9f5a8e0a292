package app.meme.editor

/** A drawer panel that follows the selection, when it can work on the newly selected item. */
interface ItemFilter {
    /** Switches the panel to the target and says so, or says that it cannot work on it. */
    fun accepts(target: Any): Boolean
}
