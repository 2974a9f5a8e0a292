/*
 * Declares ContentSelectionDialog's two outcomes: a pick delivered as a ContentItemState, or the
 * grid being closed. Each passes the picker itself.
 */
package app.meme.dialog

import androidx.fragment.app.DialogFragment
import app.media.ContentItemState

/** Told by ContentSelectionDialog what the user picked, or that the picker was closed. */
interface MediaSelectionListener {
    fun onMediaSelected(mediaSelectionDialog: DialogFragment, mediaState: ContentItemState)
    fun onDialogDismissed(mediaSelectionDialog: DialogFragment)
}
