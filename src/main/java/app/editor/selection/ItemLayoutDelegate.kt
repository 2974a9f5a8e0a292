/*
 * Declares what ItemHandlesView needs from the owner of its items: two queries that allow
 * selecting and deleting, and reports of selection, dragging, ended touches and deletion. Only
 * canSelect has a default, which allows every item.
 */
package app.editor.selection

import app.collage.MemeItem

/** What ItemHandlesView asks of and reports to the one who handles its items. */
interface ItemLayoutDelegate {
    fun canSelect(item: MemeItem): Boolean = true
    fun canDelete(item: MemeItem): Boolean
    fun onSelected(item: MemeItem?)
    fun onDragged(item: MemeItem)
    /** A touch on the selected item that ended without moving it. */
    fun onMoveEnded(item: MemeItem)
    fun onDeleted(item: MemeItem)
}
