package app.editor.selection

import app.collage.MemeItem
import app.collage.TextItem

/*
 * Callbacks from the canvas editor to its host.
 */
interface CanvasListener {

    // Requests text input for the given text item.
    fun onTextEditRequested(text: TextItem);

    // Notifies about a change of the selected item; nothing to do by default.
    fun onItemSelected(canvasEditor: ItemActionController, item: MemeItem?) {
    }

    // Notifies about a tap on an item; nothing to do by default.
    fun onItemTapped(item: MemeItem) {
    }

    // Asks for confirmation before the item is deleted; hosts whose items can't be deleted need not.
    fun onDeleteRequested(item: MemeItem) {
    }

}
