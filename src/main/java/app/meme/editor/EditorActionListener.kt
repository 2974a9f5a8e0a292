/*
 * Lets a controller have a dialog shown under the given fragment tag.
 */
package app.meme.editor

import androidx.fragment.app.DialogFragment

/** Shows the dialogs that an editor's controllers open. */
interface EditorActionListener {
    fun showDialog(dialog: DialogFragment, tag: String)
}
