/*
 * Declares release, a hook with an empty default that implementers may override.
 */
package app.meme.editor3

/** The controller of the selected item, which a tool tab host can hand back when it is done. */
interface MemeItemDelegate {
    fun release() {}
}
