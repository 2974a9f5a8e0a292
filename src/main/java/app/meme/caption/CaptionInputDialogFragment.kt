package app.meme.caption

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
import app.collage.Layer
import app.meme.billboard.BillboardMeme
import app.ui.binding.SearchBarBinding
import app.util2.setDebouncedClickListener

class CaptionInputDialogFragment : DialogFragment() {
	private var target: BillboardMeme? = null
	lateinit var binding: SearchBarBinding

	var listener: CaptionInputListener? = null

	fun setTarget(item: Layer?) {
		// Any layer that is not a BillboardMeme leaves target null, so the field starts empty and
		// text and alignment changes are dropped.
		target = item as? BillboardMeme
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val inflater = requireActivity().layoutInflater
		binding = SearchBarBinding.inflate(inflater)
		// The done button only dismisses, and the text is saved in onDismiss.
		binding.doneButton.setDebouncedClickListener { closeDialog() }
		// setTarget has to be called before this runs, because the field is filled from target
		// only here, when the dialog is built.
		binding.inputField.setText(target?.caption?.text)
		updateAlignmentUi()
		binding.alignmentButton.setDebouncedClickListener { cycleAlignment() }
		val builder = Dialog(requireActivity())
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
		builder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		builder.setContentView(binding.root)
		binding.inputField.requestFocus()
		return builder
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
	}

	private fun updateAlignmentUi() {
		val key = target?.caption
		key?.let { item -> when (item.textAttributes.alignment) {
			Paint.Align.LEFT -> {
				binding.inputField.gravity = Gravity.LEFT
				binding.alignmentButton.setImageResource(R.drawable.ic_format_align_left_white_24dp)
			}
			Paint.Align.CENTER -> {
				binding.inputField.gravity = Gravity.CENTER_HORIZONTAL
				binding.alignmentButton.setImageResource(R.drawable.ic_format_align_center_white_24dp)
			}
			Paint.Align.RIGHT -> {
				binding.inputField.gravity = Gravity.RIGHT
				binding.alignmentButton.setImageResource(R.drawable.ic_format_align_right_white_24dp)
			}
		}}

	}

	/**
	 * Every dismissal saves the text before the fragment is torn down, whether it comes from the
	 * done button, back or an outside tap.
	 */
	override fun onDismiss(dialog: DialogInterface) {
		applyCaptionText()
		super.onDismiss(dialog)
	}

	private fun applyCaptionText() {
		val caption = target?.caption
		// Surrounding whitespace is trimmed, and the listener is told even when target is null.
		caption?.text = binding.inputField.text.toString().trim()
		listener?.onCaptionInputDone(this)
	}

	// Cycles the alignment left -> center -> right -> left.
	private fun cycleAlignment() {
		val caption = target?.caption
		caption?.let { key ->
			when (key.textAttributes.alignment) {
				Paint.Align.LEFT -> caption.textAttributes.alignment = Paint.Align.CENTER
				Paint.Align.CENTER -> caption.textAttributes.alignment = Paint.Align.RIGHT
				Paint.Align.RIGHT -> caption.textAttributes.alignment = Paint.Align.LEFT
			}
			updateAlignmentUi()
		}
	}

	private fun closeDialog() {
		dismiss()
	}
}
