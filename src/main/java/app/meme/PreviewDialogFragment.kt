/*
 * Shows one meme in a dialog, either as a still image or as a looping video when the meme has one,
 * with close and continue buttons. The caller sets meme and listener before the view is created.
 * onViewCreated reads meme once to fill the views, so a meme assigned later is not shown. Closing
 * stops playback and dismisses the dialog. Continuing stops playback and hands the meme to
 * listener, passing the dialog along so the receiver can dismiss it.
 */
package app.meme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.media.Meme
import app.ui.binding.VideoLayoutBinding
import app.util2.setDebouncedClickListener
import net.syririx.mematic.helpers.DisplayScale

class PreviewDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: VideoLayoutBinding

    var meme: Meme? = null
    var listener: Callback? = null

    /** Told when the user continues with the previewed meme. */
    interface Callback {
        fun continueWithMeme(dialog: PreviewDialogFragment, meme: Meme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = VideoLayoutBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Sets the window background's alpha to zero so only the inflated layout is visible, with
        // no default dialog frame behind it.
        dialog?.window?.decorView?.background?.alpha = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Child views are cut to the outline of the controls' background, so a shaped background
        // also trims its children.
        binding.controlsLayout.clipToOutline = true

        bindClickListeners()

        // With no meme the buttons still work, but no content is filled in.
        val meme = meme ?: return

        when (meme.content) {
            is Meme.MemeContent.LoadingContent -> {
                TODO()
            }

            is Meme.MemeContent.ErrorContent -> {
                TODO()
            }

            is Meme.MemeContent.LoadedContent -> {
                binding.subtitleText.text = meme.content.template.title
                // Caps the thumbnail at 70% of the screen height; a screenHeight() of 2000 gives a
                // cap of 1400.
                binding.thumbnail.maxHeight = (DisplayScale.screenHeight() * .7).toInt()
                binding.thumbnail.setImageBitmap(meme.bitmap)

                if (meme.hasVideo) {
                    // INVISIBLE rather than GONE keeps the thumbnail's space in the layout while
                    // the video plays over it.
                    binding.thumbnail.visibility = View.INVISIBLE
                    binding.videoView.visibility = View.VISIBLE
                    binding.videoView.apply {
                        setVideoURI(meme.video?.uri)

                        // Restart playback once ready and again after each completion
                        setOnPreparedListener { start() }
                        setOnCompletionListener { start() }
                    }
                } else {
                    binding.thumbnail.visibility = View.VISIBLE
                    binding.videoView.visibility = View.GONE
                }
            }
        }
    }

    private fun bindClickListeners() {
        binding.closeButton.setDebouncedClickListener { closePreview() }
        binding.continueButton.setDebouncedClickListener { continueWithMeme() }
    }

    private fun closePreview() {
        binding.videoView.stopPlayback()
        dismiss()
    }

    private fun continueWithMeme() {
        // Playback stops even when meme is null, and the dialog stays open; dismissing it is left
        // to listener.
        binding.videoView.stopPlayback()

        val meme = meme ?: return
        listener?.continueWithMeme(this, meme)
    }
}
