package app.meme.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.media.ContentItemState

/**
 * The content picker. Its arguments name the mode ("selectSticker", or "selectBackgroundMedia" and
 * "selectStillBackgroundMedia" for a background), the meme's style and its image count; it shows
 * ContentSelectionDialog2's sticker grid beside itself, and tells its selection listener what was
 * picked, or that the grid was closed, and its content listener that a colour was asked for. The
 * listener dismisses it, and the grid goes with it.
 */
class ContentSelectionDialog : DialogFragment() {
    private var selectionListener: MediaSelectionListener? = null
    private var contentListener: ContentSelectionListener? = null
    private var grid: ContentSelectionDialog2? = null

    init {
        showsDialog = false
    }

    fun setSelectionListener(listener: MediaSelectionListener) {
        selectionListener = listener
    }

    /** Told when a colour is asked for in place of media; the picker offers colour only then. */
    fun setContentListener(listener: ContentSelectionListener) {
        contentListener = listener
    }

    val offersColor: Boolean
        get() = contentListener != null

    fun onColorRequested(dialog: ContentSelectionDialog2) {
        contentListener?.onRandomColorRequested(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The listener is not saved, so a recreated picker has no one to tell.
            dismiss()
            return
        }
        grid = ContentSelectionDialog2().also { it.show(parentFragmentManager, "ContentSelectionDialog2") }
    }

    fun onMediaSelected(dialog: ContentSelectionDialog2, state: ContentItemState) {
        selectionListener?.onMediaSelected(this, state)
    }

    fun onContentDismissed(dialog: ContentSelectionDialog2) {
        selectionListener?.onDialogDismissed(this)
    }

    override fun dismiss() {
        super.dismiss()
        grid?.dismissAllowingStateLoss()
        grid = null
    }
}
