/*
 * Runs a two-step export through ffmpeg, then a GIF renderer. start writes the meme as a PNG and
 * runs an ffmpeg command that lays it over the positioned video. On success onVideoEnded starts a
 * MemeGifRenderer from that mp4 on a worker thread. Background callbacks post to the main thread
 * and then go through update, which stores both states and calls onChange. The exports counter and
 * the gifRenderer identity let results from a cancelled or earlier export delete their files
 * instead of changing state.
 */
package net.syririx.mematic.editor.share

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SizeF
import app.collage.Layer
import app.media.VideoAsset
import app.meme.render.ErrorCode
import app.meme.render.GifRenderer
import app.meme.render.MemeGifRenderer
import app.meme.render.fitMemeSize
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import kotlin.concurrent.thread
import net.syririx.mematic.helpers.DisplayScale

/**
 * Exports a video meme: first an mp4 of its video with the rest of the meme drawn over it, then a
 * GIF of that mp4. The states change on the main thread, each change told to [onChange]; cancel
 * stops the work and deletes what it made.
 */
class AnimatedMemeExporter(context: Context, private val meme: Layer) : MemeExporter(context) {
    sealed class State {
        object IdleState : State()
        object CancelledState : State()
        /** The GIF's state when the video that it is made of was cancelled or failed. */
        object StoppedState : State()
        /**
         * failed keeps the exception; exporting keeps a percentage from 0 to 100.
         */
        class failed(val exception: Exception) : State()
        class exporting(val progress: Int) : State()
        /** count is the file's size in megabytes, rounded up. */
        class finished(val count: Int) : State()
    }

    var videoState: State = State.IdleState
        private set
    var gifState: State = State.IdleState
        private set
    var onChange: (() -> Unit)? = null

    private val main = Handler(Looper.getMainLooper())
    private val folder = File(context.cacheDir, "export")
    /** Counts the exports started and cancelled; a result of an earlier one is thrown away. */
    private var exports = 0
    /**
     * This is the only renderer whose callbacks count; update clears it whenever the GIF is not
     * exporting.
     */
    private var gifRenderer: GifRenderer? = null

    lateinit var videoFile: File
        private set
    lateinit var gifFile: File
        private set

    val isExporting: Boolean
        get() = videoState is State.exporting || gifState is State.exporting

    /** Starts the video; the GIF follows once the video has finished. */
    fun start() {
        // A meme without a video starts nothing and leaves both states as they are.
        val video = meme.video ?: return
        // The folder is emptied, so only this export's files are kept in it.
        folder.deleteRecursively()
        folder.mkdirs()
        // Files are named by the export's number, so the third export writes meme-3.mp4,
        // meme-3.gif and meme-3.png.
        val export = ++exports
        videoFile = File(folder, "meme-$export.mp4")
        gifFile = File(folder, "meme-$export.gif")
        val overlay = File(folder, "meme-$export.png")
        writeImage(meme, overlay)
        val output = videoFile
        // Both callbacks run on ffmpeg's threads, so they post to the main thread before touching
        // any state.
        FFmpegKit.executeAsync(videoCommand(video, overlay, output),
            { session -> main.post { onVideoEnded(export, session, video, output) } }, null
        ) { statistics ->
            val progress = percent(statistics.time / video.getDuration())
            // Progress is dropped once the export has been cancelled or replaced.
            main.post { if (export == exports && videoState is State.exporting) update(video = State.exporting(progress)) }
        }
        update(State.exporting(0), State.IdleState)
    }

    /** The video, trimmed, in its place under the rest of the meme, as the editor shows it. */
    private fun videoCommand(video: VideoAsset, overlay: File, output: File): String {
        // size is the output frame, and scale turns meme units into its pixels.
        val (size, scale) = meme.fitMemeSize(DisplayScale.Target(HD), HD, 2)
        // first() throws NoSuchElementException if no background element holds this video.
        val element = meme.background.elements.first { it.content.state?.video == video }
        val media = element.content.state!!.size
        val transform = element.transform
        val width = media.width * transform.scale * scale
        val height = media.height * transform.scale * scale
        // The element's origin marks the video's centre, and subtracting half the size gives its
        // top-left corner. For example, media 1920 wide at transform scale 0.5 and export scale 1
        // is 960 wide, and a centre at 640 gives x = 160.
        val x = (element.rect.left + transform.origin.x) * scale - width / 2
        val y = (element.rect.top + transform.origin.y) * scale - height / 2
        val frameWidth = size.width.toInt()
        val frameHeight = size.height.toInt()
        // Times go from milliseconds to seconds, so 2000 becomes 2.0. A black 30 fps base the size
        // of the frame gets the scaled video and then the PNG overlaid. shortest=1 ends the output
        // with the video, and audio is kept only if there is any.
        return "-y -ss ${video.startTime / 1000.0} -t ${video.getDuration() / 1000.0} -i ${video.uri.path} -i ${overlay.path} " +
            "-filter_complex \"color=black:s=${frameWidth}x$frameHeight:r=30[base];[0:v]scale=${width.toInt()}:${height.toInt()}[video];" +
            "[base][video]overlay=${x.toInt()}:${y.toInt()}:shortest=1[under];[1:v]scale=$frameWidth:$frameHeight[meme];" +
            "[under][meme]overlay,format=yuv420p\" -map 0:a? ${output.path}"
    }

    private fun onVideoEnded(export: Int, session: FFmpegSession, video: VideoAsset, output: File) {
        if (export != exports) {
            // A later start or a cancel has replaced this export, so its mp4 is deleted.
            output.delete()
        } else if (!ReturnCode.isSuccess(session.returnCode)) {
            // ffmpeg's logs become the failure's message, and the GIF is marked stopped.
            update(State.failed(ErrorCode(ErrorCode.ErrorKind.EXCEPTION, session.allLogsAsString)), State.StoppedState)
        } else if (video.getDuration() > GIF_LIMIT) {
            // A video longer than GIF_LIMIT is still kept as an mp4, but its GIF fails as too
            // long.
            update(State.finished(megabytes(output)), State.failed(ErrorCode(ErrorCode.ErrorKind.VIDEOTOOLONG)))
        } else {
            val renderer = MemeGifRenderer(meme, output.path)
            renderer.listener = this
            gifRenderer = renderer
            val gif = gifFile
            // gifRenderer is set before this call, and the GIF state is exporting, so update keeps
            // the renderer.
            update(State.finished(megabytes(output)), State.exporting(0))
            // The renderer waits for ffmpeg, so it runs off the main thread.
            thread {
                try {
                    renderer.render(GIF_SIZE, gif.path)
                } catch (e: Exception) {
                    // A thrown exception is reported the same way as a failure the renderer
                    // reports itself.
                    onRenderFailed(renderer, e)
                }
                // A GIF finished after a cancel or a later start is deleted.
                main.post { if (export != exports) gif.delete() }
            }
        }
    }

    override fun onRenderProgress(renderer: GifRenderer, progress: Float) {
        // For example, progress 0.42 becomes 42.
        if (renderer === gifRenderer) update(gif = State.exporting(percent(progress.toDouble())))
    }

    override fun onRenderFinished(renderer: GifRenderer) {
        // The identity check drops callbacks from a renderer that has been replaced or cleared.
        main.post { if (renderer === gifRenderer) update(gif = State.finished(megabytes(gifFile))) }
    }

    override fun onRenderFailed(renderer: GifRenderer, e: Exception) {
        main.post { if (renderer === gifRenderer) update(gif = State.failed(e)) }
    }

    /** Stops the video with the GIF, or the GIF alone, and deletes what they made. */
    fun cancel() {
        // Moving the counter on makes every pending callback of the current export stale.
        exports++
        FFmpegKit.cancel()
        // A cancel during the video stage deletes everything. A cancel during the GIF stage
        // deletes only the GIF and keeps the finished mp4.
        if (videoState is State.exporting) {
            folder.deleteRecursively()
            update(State.CancelledState, State.StoppedState)
        } else if (gifState is State.exporting) {
            gifFile.delete()
            update(gif = State.CancelledState)
        }
    }

    private fun update(video: State = videoState, gif: State = gifState) {
        videoState = video
        gifState = gif
        // Clearing the renderer makes its late callbacks do nothing.
        if (gif !is State.exporting) gifRenderer = null
        onChange?.invoke()
    }

    /**
     * For example, 1.2 becomes 100 and a negative value becomes 0.
     */
    private fun percent(fraction: Double) = (fraction * 100).toInt().coerceIn(0, 100)

    /**
     * The size is rounded up in decimal megabytes: 1 byte gives 1, 1,000,000 gives 1, 1,000,001
     * gives 2, and an empty file gives 0.
     */
    private fun megabytes(file: File) = ((file.length() + 999_999) / 1_000_000).toInt()

    private companion object {
        /** The largest size of the video, given landscape. */
        val HD = SizeF(1280f, 720f)
        // The target size passed to the GIF renderer.
        val GIF_SIZE = SizeF(480f, 480f)
        /** The longest video that is made into a GIF, in milliseconds (the dialog's warning says 15 s). */
        const val GIF_LIMIT = 15_000L
    }
}
