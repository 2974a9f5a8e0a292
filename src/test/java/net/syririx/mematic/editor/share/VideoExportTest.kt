/*
 * Checks the editor's video export from start to finish. A real clip is made with the ffmpeg
 * command line and registered with Robolectric's media retriever shadow. It is set as an advice
 * animal meme's background, then saved or shared through ExportDialogFragment. Outputs are checked
 * with ffprobe, and the GIF's first frame is decoded to find the caption. The tests need ffmpeg
 * and ffprobe on the path. They wait with idleUntil for dialog buttons to change state, since the
 * export finishes some time after the tap.
 */
package net.syririx.mematic.editor.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import advice.background.AdviceTextLayer
import app.collage.Layout
import app.collage.MemeType
import app.idleUntil
import app.media.ContentItemState
import app.media.VideoAsset
import net.syririx.mematic.R
import net.syririx.mematic.editor.MemeEditorActivity
import net.syririx.mematic.editor.background.BackgroundFragment
import net.syririx.mematic.helpers.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/** A video meme's export from the editor: its video and its GIF, made by Debian's ffmpeg. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoExportTest {
    private lateinit var editor: MemeEditorActivity

    /**
     * Runs a command with stderr merged into stdout and returns the trimmed text; a non-zero exit
     * fails the test with that text.
     */
    private fun run(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        // The output is read before waitFor, so a full pipe cannot stall the process.
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { output }
        return output.trim()
    }

    /** An advice animal meme with a caption over a blue video of the given length that ffmpeg makes. */
    private fun videoMeme(seconds: Int) {
        val file = File(App.appContext.cacheDir, "clip.mp4")
        // -y overwrites the clip from an earlier run; the lavfi colour source gives 160x120 at 30
        // frames a second for the given length.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=0x2040C0:s=160x120:r=30", "-t", "$seconds", "-pix_fmt", "yuv420p", file.path)
        val source = DataSource.toDataSource(App.appContext, Uri.fromFile(file))
        // The shadow retriever reads no real file, so the duration in milliseconds and a blank
        // first frame are registered for this URI; 2 seconds becomes "2000".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888))
        editor = Robolectric.buildActivity(MemeEditorActivity::class.java,
            MemeEditorActivity.intentFor(App.appContext, Layout(MemeType.adviceAnimal))).setup().get()
        editor.findViewById<View>(R.id.background_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val background = editor.supportFragmentManager.findFragmentById(R.id.editor_container) as BackgroundFragment
        // The video is set as the background directly, with no picker or crop.
        editor.applyTemplate(background, null, ContentItemState(ContentItemState.MediaSource.unknown,
            ContentItemState.MediaType.VideoContent(VideoAsset(Uri.fromFile(file), "clip"))))
        (editor.meme as AdviceTextLayer).setFirstText("TOP TEXT")
    }

    /** Taps save or share, and returns the export dialog that opens. */
    private fun export(button: Int): ExportDialogFragment {
        editor.findViewById<View>(button).performClick()
        // Applies pending fragment transactions now, so the dialog can be found by its tag.
        editor.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return editor.supportFragmentManager.findFragmentByTag("ExportDialogFragment") as ExportDialogFragment
    }

    /**
     * Files of one extension in the Mematic folder; a missing folder gives an empty list rather
     * than null.
     */
    private fun saved(extension: String) = File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Mematic")
        .listFiles().orEmpty().filter { it.extension == extension }

    /**
     * Working copies the export leaves in the cache; only mp4 and gif files count.
     */
    private fun exported() = File(editor.cacheDir, "export").listFiles().orEmpty().filter { it.extension in listOf("mp4", "gif") }

    @Test
    fun gifIsSavedWithItsFramesAndTheCaption() {
        videoMeme(2)
        val dialog = export(R.id.save_button)
        assertEquals(editor.getString(R.string.export_dialog_message_save), dialog.binding.firstText.text)
        idleUntil { dialog.binding.gifButton.isEnabled }
        dialog.binding.gifButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val gif = saved("gif").single()
        // -count_frames decodes the whole stream, so nb_read_frames is a real count, and csv=p=0
        // prints the bare number.
        val frames = run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
            "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", gif.path)
        // A 2-second clip must give over 10 frames; the count is the failure message.
        assertTrue(frames, frames.toInt() > 10)
        // BitmapFactory decodes only the GIF's first frame.
        val first = BitmapFactory.decodeFile(gif.path)
        // Counts columns that have a pixel with red above 220 in the top fifth, where the top
        // caption lies; the blue clip alone would not reach that.
        val white = (0 until first.width).count { x -> (0 until first.height / 5).any { y -> Color.red(first.getPixel(x, y)) > 220 } }
        assertTrue("$white", white > 20)
    }

    @Test
    fun videoIsSavedAsAnMp4ThatFfprobeReads() {
        videoMeme(2)
        val dialog = export(R.id.save_button)
        idleUntil { dialog.binding.videoButton.isEnabled }
        dialog.binding.videoButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val video = saved("mp4").single()
        val stream = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
            "stream=codec_name,width,height:format=duration", "-of", "csv=p=0", video.path).lines()
        // 960 by 720 is six times the 160 by 120 clip on each side; the second line is the
        // format's duration.
        assertEquals("h264,960,720", stream[0])
        assertEquals(2.0, stream[1].toDouble(), 0.1)
        // The dialog must be closing or gone after the save.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun cancelLeavesNoFileAndRestartExportsAgain() {
        videoMeme(2)
        val dialog = export(R.id.save_button)
        assertTrue(dialog.binding.videoProgressBar.isShown)
        dialog.binding.cancelButton.performClick()
        // Real time for the cancelled work to stop before the looper runs its callbacks.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(editor.getString(R.string.cancel_dialog_message), dialog.binding.secondText.text)
        assertEquals(View.GONE, dialog.binding.gifButton.visibility)
        // Neither cache copies nor saved files may remain after a cancel.
        assertEquals(listOf<File>(), exported() + saved("mp4") + saved("gif"))

        dialog.binding.restartButton.performClick()
        idleUntil { dialog.binding.gifButton.isEnabled }
        // Restarting must make both the mp4 and the gif copies again.
        assertEquals(2, exported().size)
    }

    @Test
    fun overLongVideoWarnsThatItMakesNoGif() {
        // At 16 seconds the clip is over the 15-second limit named in the warning, so only the
        // video is made.
        videoMeme(16)
        val dialog = export(R.id.save_button)
        idleUntil { dialog.binding.videoButton.isEnabled }

        assertEquals(editor.getString(R.string.gif_length_warning_message, 15), dialog.binding.secondText.text)
        assertTrue(dialog.binding.secondText.isShown)
        assertTrue(!dialog.binding.gifButton.isEnabled)
        assertEquals(listOf("mp4"), exported().map { it.extension })
    }

    @Test
    fun unreadableVideoTellsOfTheFailure() {
        videoMeme(2)
        // The clip is overwritten after the meme was set, while the shadow still reports 2
        // seconds, so only the export's own read fails.
        File(App.appContext.cacheDir, "clip.mp4").writeText("not a video")
        val dialog = export(R.id.share_button)
        // The restart button showing marks the failed export.
        idleUntil { dialog.binding.restartButton.isShown }

        assertEquals(editor.getString(R.string.video_export_failed_message), dialog.binding.secondText.text)
        assertEquals(editor.getString(R.string.export_dialog_message_share), dialog.binding.firstText.text)
        assertTrue(!dialog.binding.videoButton.isEnabled)
        assertEquals(View.GONE, dialog.binding.gifButton.visibility)
    }
}
