/*
 * Shows a full-width prompt for a pro feature, with a fixed title, a description from ProFeature
 * and a close button. The binding is inflated in onCreateView and filled in onViewCreated, so it
 * must not be read before onCreateView runs. Each time the view is created, the prompt is recorded
 * as shown.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.paywall.ProFeature
import app.ui.binding.PromptBinding
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R

class PromptDialogFragment : DialogFragment() {
    ////////////////////////////////////////////////////////////////////////////
    //// PROPERTIES ///////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    lateinit var binding: PromptBinding

    ////////////////////////////////////////////////////////////////////////////
    //// UPDATING /////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    private fun dismissDialog() {
        dismiss()
    }

    ////////////////////////////////////////////////////////////////////////////
    //// LIFE CYCLE ///////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the DialogFragment attaches the returned root itself.
        binding = PromptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window has to exist before its size can be set, so the layout is applied in
        // onStart.
        dialog?.apply {
            // Set the width to match parent
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Alpha 0 hides the window's default background, so only the layout's own background
        // shows.
        dialog?.window?.decorView?.background?.alpha = 0
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        //// CONFIGURE /////////////////////////////////////////////////////////

        binding.container.clipToOutline = true

        //// UPDATE ////////////////////////////////////////////////////////////

        binding.titleLabel.setText(R.string.pro_prompt_title)
        // Item description
        binding.descriptionLabel.text = ProFeature.description()
        // Handle a click on the close button
        binding.closeButton.setDebouncedClickListener { dismissDialog() }

        // This runs on every view creation, including when the view is recreated, so one visible
        // prompt may be marked more than once.
        ProFeature.markShown()
    }
}
