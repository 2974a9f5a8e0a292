package app.meme.caption

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import advice.background.AdviceTextLayer
import androidx.fragment.app.DialogFragment
import app.collage.Layer
import app.meme.billboard.BillboardMeme
import app.meme.demotivational.DemotivationalMeme
import app.ui.binding.SearchBarBinding
import app.ui.binding.TextInputPairBinding
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R
import quote.QuoteMeme

class CaptionInputDialogFragment : DialogFragment() {
	/** The caption of a meme with two (demotivational, advice animal, quote) whose field takes the focus. */
	enum class Slot { firstLine, secondLine }

	private var target: BillboardMeme? = null
	private var twoCaptions: Layer? = null
	private var slot = Slot.firstLine
	lateinit var binding: SearchBarBinding
	lateinit var pairBinding: TextInputPairBinding

	var listener: CaptionInputListener? = null

	fun setTarget(item: Layer?) {
		// A billboard's caption is typed in one field with its alignment; a demotivational poster's
		// or an advice animal's two captions, or a quote and its author, each in a field of their
		// own. Any other layer leaves both null, so the field starts empty and text and alignment
		// changes are dropped.
		target = item as? BillboardMeme
		twoCaptions = item?.takeIf { it is DemotivationalMeme || it is AdviceTextLayer || it is QuoteMeme }
	}

	fun setSlot(slot: Slot) {
		this.slot = slot
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val inflater = requireActivity().layoutInflater
		val dialog = Dialog(requireActivity())
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		// The dialog has no fragment view, so onViewCreated does not run: the keyboard is asked for here.
		dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
		if (twoCaptions != null) {
			dialog.setContentView(createPairView(inflater))
			return dialog
		}
		binding = SearchBarBinding.inflate(inflater)
		// The done button only dismisses, and the text is saved in onDismiss.
		binding.confirmButton.setDebouncedClickListener { closeDialog() }
		// setTarget has to be called before this runs, because the field is filled from target
		// only here, when the dialog is built.
		binding.inputField.setText(target?.text?.text)
		updateAlignmentUi()
		binding.closeButton.setDebouncedClickListener { cycleAlignment() }
		dialog.setContentView(binding.root)
		binding.inputField.requestFocus()
		return dialog
	}

	/** Both captions in their own fields, the slot's one focused. */
	private fun createPairView(inflater: LayoutInflater): View {
		pairBinding = TextInputPairBinding.inflate(inflater)
		val (first, second) = when (val meme = twoCaptions) {
			is DemotivationalMeme -> meme.topText to meme.bottomText
			is AdviceTextLayer -> meme.getFirstText() to meme.getSecondText()
			is QuoteMeme -> meme.caption to meme.author
			else -> "" to ""
		}
		pairBinding.firstInput.setText(first)
		pairBinding.secondInput.setText(second)
		pairBinding.actionButton.setDebouncedClickListener { closeDialog() }
		(if (slot == Slot.firstLine) pairBinding.firstInput else pairBinding.secondInput).requestFocus()
		return pairBinding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
	}

	private fun updateAlignmentUi() {
		val caption = target?.text
		caption?.let { item -> when (item.attributes.alignment) {
			Paint.Align.LEFT -> {
				binding.inputField.gravity = Gravity.LEFT
				binding.closeButton.setImageResource(R.drawable.ic_format_align_left_white_24dp)
			}
			Paint.Align.CENTER -> {
				binding.inputField.gravity = Gravity.CENTER_HORIZONTAL
				binding.closeButton.setImageResource(R.drawable.ic_format_align_center_white_24dp)
			}
			Paint.Align.RIGHT -> {
				binding.inputField.gravity = Gravity.RIGHT
				binding.closeButton.setImageResource(R.drawable.ic_format_align_right_white_24dp)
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
		val caption = target?.text
		// Surrounding whitespace is trimmed, and the listener is told even when target is null.
		caption?.text = binding.inputField.text.toString().trim()
		twoCaptions?.let { meme ->
			val first = pairBinding.firstInput.text.toString().trim()
			val second = pairBinding.secondInput.text.toString().trim()
			if (meme is DemotivationalMeme) { meme.topText = first; meme.bottomText = second }
			if (meme is AdviceTextLayer) { meme.setFirstText(first); meme.setSecondText(second) }
			if (meme is QuoteMeme) { meme.caption = first; meme.author = second }
		}
		listener?.onCaptionChanged(this)
	}

	// Cycles the alignment left -> center -> right -> left.
	private fun cycleAlignment() {
		val caption = target?.text
		caption?.let { item ->
			when (item.attributes.alignment) {
				Paint.Align.LEFT -> caption.attributes.alignment = Paint.Align.CENTER
				Paint.Align.CENTER -> caption.attributes.alignment = Paint.Align.RIGHT
				Paint.Align.RIGHT -> caption.attributes.alignment = Paint.Align.LEFT
			}
			updateAlignmentUi()
		}
	}

	private fun closeDialog() {
		dismiss()
	}
}
