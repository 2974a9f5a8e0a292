/*
 * Declares the one callback by which CaptionInputDialogFragment hands itself back after saving.
 */
package app.meme.caption

/** Told when the caption dialog has saved what the user typed. */
interface CaptionInputListener {
    fun onCaptionChanged(dialog: CaptionInputDialogFragment)
}
