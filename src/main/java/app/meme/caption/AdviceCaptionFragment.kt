/*
 * Builds the advice-animal editing screen. The editor's meme is shown on a display view and a
 * caption view. A tapped caption slot opens CaptionInputDialogFragment, and an action bar's style
 * action opens TextStyleFragment3 in the drawer. Every memeDidChange notification redraws both
 * views. The fragment posts that notification itself when the dialog reports a saved caption, so
 * edits reach the display through the bus.
 */
package app.meme.caption

import actionbar.ActionBarDelegate
import actionbar.ActionBarView
import actionbar.ActionType
import advice.background.AdviceTextLayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.meme.editor.DrawerHost
import app.meme.editor.EditorContext
import app.meme.editor3.TextStyleFragment3
import app.ui.binding.AdviceAnimalMemeBinding
import app.util2.MemeEvent
import app.util2.NotificationBus
import net.syririx.mematic.R

/**
 * The advice animal's editor, with or without bars: a tap on the top or bottom caption types it,
 * its frame is dragged on the caption view, and the bar opens the text style panel.
 */
class AdviceCaptionFragment : Fragment(), ActionBarDelegate, CaptionInputListener {
    private lateinit var binding: AdviceAnimalMemeBinding
    private lateinit var adviceMeme: AdviceTextLayer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.advice_animal_meme, container, false)
        // Registered against viewLifecycleOwner, the view's lifecycle, and only after binding has
        // been assigned, which the callback uses.
        NotificationBus.observe(MemeEvent.memeDidChange, viewLifecycleOwner) {
            binding.memeDisplay.invalidate()
            binding.captionView.invalidate()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host context must implement EditorContext and its meme must be an AdviceTextLayer;
        // otherwise these casts throw ClassCastException.
        adviceMeme = (context as EditorContext).meme as AdviceTextLayer
        binding.memeDisplay.setMeme(adviceMeme)
        binding.captionView.setMeme(adviceMeme)
        // The caption view tells which slot was tapped, top or bottom, and that slot picks the
        // caption the dialog edits.
        binding.captionView.onCaptionTapped = { slot -> showCaptionInputDialog(slot) }

        // The action bar is built in code with style as its only action and appended to
        // linearLayout.
        val actionBar = ActionBarView(requireContext(), null)
        actionBar.setActions(arrayOf(ActionType.style))
        actionBar.delegate = this
        binding.linearLayout.addView(actionBar)
    }

    private fun showCaptionInputDialog(slot: CaptionInputDialogFragment.Slot) {
        // A new dialog is made for each tap. The slot, target and listener are set before show, so
        // the dialog knows which caption of adviceMeme to edit and whom to tell.
        val dialog = CaptionInputDialogFragment()
        dialog.setSlot(slot)
        dialog.setTarget(adviceMeme)
        dialog.listener = this
        dialog.show(childFragmentManager, "AdviceCaptionInputDialogFragment")
    }

    override fun onActionSelected(actionBar: ActionBarView, action: ActionType) {
        // The context must also be a DrawerHost. The panel gets the meme and the editor context,
        // with no item controller.
        if (action == ActionType.style) {
            (context as DrawerHost).openDrawer(TextStyleFragment3(adviceMeme, context as EditorContext), null)
        }
    }

    override fun onCaptionChanged(dialog: CaptionInputDialogFragment) {
        // Posting here runs the observer set up in onCreateView, which redraws both views.
        NotificationBus.post(MemeEvent.memeDidChange)
    }
}
