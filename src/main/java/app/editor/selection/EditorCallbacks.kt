/*
 * Declares the single callback TextEditDialogFragment makes, passing itself and the edited
 * TextItem.
 */
package app.editor.selection

import app.collage.TextItem

/** Told by TextEditDialogFragment when the text of its item has been written back. */
interface EditorCallbacks {
    fun onTextEdited(controller: TextEditDialogFragment, text: TextItem)
}
