/*
 * Shows a title-less dialog with a transparent window that tracks two animated exports, video and
 * GIF, and offers buttons to act on a finished result, cancel, or restart. Every button forwards
 * to an optional presenter, which is also told in onStart that the dialog is attached. Each
 * updateFromExporter call copies the exporter's two states into fields. Once the view binding
 * exists, it redraws the GIF row, the video row and the warning area, in that order. Progress is
 * driven from outside; the dialog only mirrors the states it is handed.
 */
package net.syririx.mematic.editor.share

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.ui.binding.ProgressOverlayBinding
import export.ExportMode
import export.ExportPresenter
import net.syririx.mematic.R
import app.meme.render.ErrorCode
import app.meme.render.isExceptionOfType
import app.util.formatResourceString
import app.util.getResourceString
import app.util2.setDebouncedClickListener

class ExportDialogFragment : DialogFragment() {
    /**
     * Created in onCreateDialog; until then every redraw is skipped, so states that arrive earlier
     * are shown only by a later updateFromExporter call.
     */
    lateinit var binding: ProgressOverlayBinding
    /**
     * With no presenter set, all four buttons do nothing.
     */
    private var presenter: ExportPresenter? = null

    /**
     * Read only when the dialog is created, so it must be set before then; later changes leave the
     * label as it was.
     */
    var mode: ExportMode = ExportMode.save
    /**
     * Both start idle, which renders as a disabled button with no visible progress.
     */
    private var videoState: AnimatedMemeExporter.State = AnimatedMemeExporter.State.IdleState
    private var gifState: AnimatedMemeExporter.State = AnimatedMemeExporter.State.IdleState

    fun setPresenter(presenter: ExportPresenter?) {
        this.presenter = presenter
    }

    fun updateFromExporter(exporter: AnimatedMemeExporter) {
        // Logs the states held before this update, then replaces them below.
        Log.e("States", "Video: ${videoState.javaClass.simpleName}, Gif: ${gifState.javaClass.simpleName}")
        videoState = exporter.videoState
        gifState = exporter.gifState
        if (::binding.isInitialized) {
            updateGifUi()
            updateVideoUi()
            updateWarning()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = ProgressOverlayBinding.inflate(requireActivity().layoutInflater)

        binding.videoButton.setDebouncedClickListener { startVideoExport() }
        binding.gifButton.setDebouncedClickListener { startGifExport() }
        binding.restartButton.setDebouncedClickListener { restartExport() }
        binding.cancelButton.setDebouncedClickListener { cancelExport() }

        // Both action buttons stay disabled until their export reports finished.
        binding.videoButton.setEnabled(false)
        binding.gifButton.setEnabled(false)
        updateModeLabel()

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With the window background transparent and the title removed, only the inflated layout
        // is drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(binding.root)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the presenter can be notified more than once over the dialog's
        // life.
        presenter?.onAttached(this)
    }

    private fun updateModeLabel() {
        when (mode) {
            ExportMode.save -> binding.firstText.setText(R.string.export_dialog_message_save)
            ExportMode.share -> binding.firstText.setText(R.string.export_dialog_message_share)
        }
    }

    private fun updateGifUi() {
        // Idle, failed and cancelled all look alike: the button is shown but disabled and the bar
        // is removed from layout; stopped hides the whole row.
        when (val state = gifState) {
            AnimatedMemeExporter.State.IdleState,
            is AnimatedMemeExporter.State.failed,
            AnimatedMemeExporter.State.CancelledState -> {
                binding.gifButton.visibility = View.VISIBLE
                binding.gifButton.setEnabled(false)
                binding.gifProgressBar.visibility = View.GONE
            }
            is AnimatedMemeExporter.State.exporting -> {
                val percent = state.progress
                binding.gifButton.visibility = View.VISIBLE
                binding.gifButton.setEnabled(false)
                binding.gifProgressBar.visibility = View.VISIBLE
                // The progress value is passed to the bar as is, with no scaling.
                binding.gifProgressBar.progress = percent
            }
            is AnimatedMemeExporter.State.finished -> {
                binding.gifButton.visibility = View.VISIBLE
                binding.gifButton.setEnabled(true)
                binding.gifProgressBar.visibility = View.GONE
            }
            AnimatedMemeExporter.State.StoppedState -> {
                binding.gifButton.visibility = View.GONE
                binding.gifProgressBar.visibility = View.GONE
            }
        }
    }

    private fun updateVideoUi() {
        // Mirrors the GIF row, except that hidden bars use INVISIBLE so they keep their layout
        // space, the button is never hidden, and StoppedState leaves every view unchanged.
        when (val state = videoState) {
            AnimatedMemeExporter.State.IdleState,
            is AnimatedMemeExporter.State.failed,
            AnimatedMemeExporter.State.CancelledState -> {
                binding.videoButton.setEnabled(false)
                binding.videoProgressBar.visibility = View.INVISIBLE
            }
            is AnimatedMemeExporter.State.exporting -> {
                val percent = state.progress
                binding.videoButton.setEnabled(false)
                binding.videoProgressBar.visibility = View.VISIBLE
                binding.videoProgressBar.progress = percent
            }
            is AnimatedMemeExporter.State.finished -> {
                binding.videoButton.setEnabled(true)
                binding.videoProgressBar.visibility = View.INVISIBLE
            }
            AnimatedMemeExporter.State.StoppedState -> {
            }
        }
    }

    private fun updateWarning() {
        // Video state takes precedence: the GIF state is consulted only when video is neither
        // cancelled nor failed. Paths that reach the end make the restart button visible; paths
        // that return early only enable it, keeping whatever visibility it had.
        binding.warningContainer.visibility = View.VISIBLE
        when (val state = videoState) {
            AnimatedMemeExporter.State.CancelledState -> {
                binding.secondText.text = String.getResourceString(R.string.cancel_dialog_message)
            }
            is AnimatedMemeExporter.State.failed -> {
                binding.secondText.text = errorMessage(state.exception)
            }
            else -> {
                when (val state = gifState) {
                    AnimatedMemeExporter.State.CancelledState -> {
                        binding.secondText.text = String.getResourceString(R.string.export_canceled_message)
                    }
                    is AnimatedMemeExporter.State.failed -> {
                        val exception = state.exception
                        // Too-long failures get their own message, formatted with 15 as its
                        // argument, instead of the generic conversion failure.
                        if (exception.isExceptionOfType(ErrorCode.ErrorKind.VIDEOTOOLONG)) {
                            binding.secondText.text = String.formatResourceString(R.string.gif_length_warning_message, 15L)
                            enableRestartButton()
                            return
                        }
                        binding.secondText.text = String.getResourceString(R.string.video_conversion_failed_message)
                    }
                    is AnimatedMemeExporter.State.finished -> {
                        val count = state.count
                        // With 21 parts the count is shown; with 20 or fewer the warning area is
                        // hidden instead.
                        if (count > 20) {
                            binding.secondText.text = String.formatResourceString(R.string.total_gif_partials, count)
                        } else {
                            binding.warningContainer.visibility = View.INVISIBLE
                        }
                        enableRestartButton()
                        return
                    }
                    AnimatedMemeExporter.State.StoppedState,
                    is AnimatedMemeExporter.State.exporting,
                    AnimatedMemeExporter.State.IdleState -> {
                        binding.warningContainer.visibility = View.INVISIBLE
                        enableRestartButton()
                        return
                    }
                }
            }
        }
        showRestartButton()
    }

    private fun showRestartButton() {
        binding.restartButton.visibility = View.VISIBLE
        binding.restartButton.setEnabled(true)
    }

    private fun enableRestartButton() {
        binding.restartButton.setEnabled(true)
    }

    /**
     * These four handlers forward to the presenter, passing this dialog so it can be updated back.
     */
    private fun startVideoExport() {
        presenter?.startVideoExport(this)
    }

    private fun startGifExport() {
        presenter?.startGifExport(this)
    }

    private fun cancelExport() {
        presenter?.cancelExport(this)
    }

    private fun restartExport() {
        presenter?.restartExport(this)
    }

    /**
     * Returns the same message whatever exception is passed.
     */
    private fun errorMessage(e: Exception): String =
        String.getResourceString(R.string.video_export_failed_message)
}
