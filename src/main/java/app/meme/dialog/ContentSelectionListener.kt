/*
 * Declares the two colour callbacks: a request for a random colour, and a specific HSBColor
 * picked. Each one names the picker dialog.
 */
package app.meme.dialog

import androidx.fragment.app.DialogFragment
import app.collage.HSBColor

/** Told by ContentSelectionDialog that a colour was chosen in place of media. */
interface ContentSelectionListener {
    fun onRandomColorRequested(mediaSelectionDialog: DialogFragment)
    fun onColorPicked(mediaSelectionDialog: DialogFragment, color: HSBColor)
}
