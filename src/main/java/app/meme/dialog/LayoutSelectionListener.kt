/*
 * Declares the one callback that hands over the picked Layout and the dialog it came from.
 */
package app.meme.dialog

import app.collage.Layout

/** Receives the layout chosen in a LayoutSelectionDialog. */
interface LayoutSelectionListener {
    fun onLayoutSelected(dialog: LayoutSelectionDialog, layout: Layout)
}
