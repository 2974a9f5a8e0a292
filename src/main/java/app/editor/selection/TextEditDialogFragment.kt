/*
 * Shows a dialog with no title and a transparent background for editing a TextItem's text and
 * alignment. The fields are filled from the model in onCreateDialog. The closeButton changes
 * alignment on the model at once. The text is written back only on dismiss, trimmed, and then
 * reported to the parent fragment if it implements EditorCallbacks. model must be set before the
 * dialog is created, or nothing is loaded or saved.
 */
package app.editor.selection

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.collage.TextItem
import app.ui.binding.SearchBarBinding
import app.util.selectText
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R

class TextEditDialogFragment : DialogFragment() {

    /**
     * Edited in place; when null, updateAlignmentIcon, cycleAlignment and commitText return
     * without doing anything.
     */
    var model: TextItem? = null

    /**
     * Looked up on each use, so it is null when there is no parent fragment or the parent does not
     * implement EditorCallbacks.
     */
    private val listener: EditorCallbacks?
        get() = parentFragment as? EditorCallbacks

    /**
     * Assigned only in onCreateDialog, which must run before commitText reads it on dismiss.
     */
    lateinit var binding: SearchBarBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = SearchBarBinding.inflate(requireActivity().layoutInflater)
        // Confirm only dismisses; saving happens in onDismiss.
        binding.confirmButton.setDebouncedClickListener { closeDialog() }
        binding.closeButton.setDebouncedClickListener { cycleAlignment() }
        binding.inputField.setText(model?.text)
        updateAlignmentIcon()
        val textField = binding.inputField
        textField.selectText(model?.placeholder)
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Asks for the keyboard to open together with the dialog.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.setContentView(binding.root)
        binding.inputField.requestFocus()
        return dialog
    }

    private fun updateAlignmentIcon() {
        val model = model ?: return
        // The three Align cases cover every value, so no else branch is needed.
        when (model.attributes.alignment) {
            Paint.Align.LEFT -> {
                binding.inputField.gravity = Gravity.LEFT
                binding.closeButton.setImageResource(R.drawable.ic_baseline_format_align_left)
            }
            Paint.Align.CENTER -> {
                binding.inputField.gravity = Gravity.CENTER_HORIZONTAL
                binding.closeButton.setImageResource(R.drawable.ic_baseline_format_align_center)
            }
            Paint.Align.RIGHT -> {
                binding.inputField.gravity = Gravity.RIGHT
                binding.closeButton.setImageResource(R.drawable.ic_baseline_format_align_right)
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        // Commits before calling super, so the text is saved however the dialog is dismissed.
        commitText()
        super.onDismiss(dialog)
    }

    private fun cycleAlignment() {
        val model = model ?: return
        // LEFT becomes CENTER, CENTER becomes RIGHT, and RIGHT wraps back to LEFT.
        model.attributes.alignment = when (model.attributes.alignment) {
            Paint.Align.LEFT -> Paint.Align.CENTER
            Paint.Align.CENTER -> Paint.Align.RIGHT
            Paint.Align.RIGHT -> Paint.Align.LEFT
        }
        updateAlignmentIcon()
    }

    private fun closeDialog() = dismiss()

    private fun commitText() {
        val model = model ?: return
        // Surrounding whitespace is dropped, so "  hi " is stored as "hi".
        model.text = binding.inputField.text.toString().trim()
        listener?.onTextEdited(this@TextEditDialogFragment, model)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the same keyboard mode again once the view exists.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

}
