/*
 * Connects an AnimatedMemeExporter to its dialog. onAttached subscribes the dialog to the
 * exporter's changes, starts work only if the video is idle, and refreshes the dialog once. The
 * dialog's buttons then call the export, cancel and restart methods. Both export methods pass the
 * exporter's file to save, then toast the returned path or launch a share intent, and close the
 * dialog either way.
 */
package export

import android.widget.Toast
import java.io.File
import net.syririx.mematic.R
import net.syririx.mematic.editor.share.AnimatedMemeExporter
import net.syririx.mematic.editor.share.ExportDialogFragment

/**
 * Runs a video meme's export for its dialog: starts it when the dialog first shows, saves or shares
 * the finished video or GIF as the dialog's mode says, cancels and restarts it.
 */
class ExportPresenter(private val exporter: AnimatedMemeExporter) {
    fun onAttached(dialog: ExportDialogFragment) {
        // Set before start, so no change raised by starting is missed; a later attach replaces the
        // earlier dialog's callback.
        exporter.onChange = { dialog.updateFromExporter(exporter) }
        if (exporter.videoState == AnimatedMemeExporter.State.IdleState) exporter.start()
        dialog.updateFromExporter(exporter)
    }

    fun startVideoExport(dialog: ExportDialogFragment) = deliver(dialog, exporter.videoFile, "video/mp4")

    fun startGifExport(dialog: ExportDialogFragment) = deliver(dialog, exporter.gifFile, "image/gif")

    /** Stops the work; with none going on, closes the dialog. */
    fun cancelExport(dialog: ExportDialogFragment) {
        if (exporter.isExporting) exporter.cancel() else dialog.dismiss()
    }

    fun restartExport(dialog: ExportDialogFragment) {
        exporter.cancel()
        exporter.start()
    }

    private fun deliver(dialog: ExportDialogFragment, file: File, type: String) {
        val saved = exporter.save(file)
        when (dialog.mode) {
            ExportMode.save -> Toast.makeText(dialog.requireContext(), dialog.getString(R.string.meme_saved, saved.path), Toast.LENGTH_LONG).show()
            ExportMode.share -> dialog.startActivity(exporter.shareIntent(saved, type))
        }
        dialog.dismiss()
    }
}
