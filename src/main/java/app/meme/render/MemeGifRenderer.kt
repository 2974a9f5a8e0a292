/*
 * Turns a video meme into a GIF with two FFmpegKit passes. The first pass builds a colour palette
 * from one frame per second of the scaled video. The second pass scales the video again and maps
 * every frame through that palette, at a frame rate chosen from the clip's duration. render blocks
 * its calling thread throughout, waiting on CountDownLatches that the completion callbacks
 * release. It reports progress, completion or failure to the MemeExporter listener. FFmpeg
 * statistics callbacks update a shared progress field, and a Timer posts that value to the main
 * thread every 100 ms.
 */
package app.meme.render

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SizeF
import app.media.VideoAsset
import app.util.aspectFitSize
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import net.syririx.mematic.editor.share.MemeExporter
import app.collage.Layer

class MemeGifRenderer(
    meme: Layer,
    private val videoPath: String
) : GifRenderer {
    /**
     * Construction throws immediately when the meme's video is null, so render always has a
     * value.
     */
    private val videoInfo: VideoAsset =
        meme.video ?: throw ErrorCode(
            ErrorCode.ErrorKind.EXCEPTION,
            "MemeGifRenderer can only be used for video memes"
        )

    private var timer: Timer? = null
    /**
     * Fraction of the video processed so far. FFmpeg statistics callbacks write it on their own
     * threads, and the timer task reads it.
     */
    private var progress = 0f
    override var rendering = false
        private set
    override var listener: MemeExporter? = null

    /**
     * Asks ffprobe for the first video stream's size as "width,height". A failed run, a field
     * count other than two, or an unparsable number logs ffprobe's output and returns null.
     */
    private fun probeVideoSize(path: String): SizeF? {
        val session = FFprobeKit.execute(
            "-v error -select_streams v:0 -show_entries stream=width,height -of csv=p=0 $path"
        )
        if (ReturnCode.isSuccess(session.returnCode)) {
            val parts = session
                .output!!
                .trim()
                .split(",")
            if (parts.size == 2) {
                val widthFloat = parts[0].toFloatOrNull()
                val heightFloat = parts[1].toFloatOrNull()
                if (widthFloat != null && heightFloat != null) {
                    return SizeF(widthFloat, heightFloat)
                }
            }
        }
        Log.e("FFprobe", session.allLogsAsString)
        return null
    }

    override fun render(sizeToFit: SizeF, outputPath: String) {
        // Shorter clips get more frames per second. A duration under 1000 gives 50 fps, a duration
        // of 5000 gives 30, and 10000 or more gives 20.
        val fps = when {
            videoInfo.getDuration() < 1000 -> 50
            videoInfo.getDuration() < 10000 -> 30
            else -> 20
        }
        // A probe failure is thrown to the caller before rendering is set, rather than reported to
        // the listener.
        val videoSize = probeVideoSize(videoPath)
            ?: throw ErrorCode(
                ErrorCode.ErrorKind.EXCEPTION,
                "Couldn't determine original video size"
            )
        // Both passes use the probed size fitted inside sizeToFit with aspect ratio kept.
        val targetVideoSize = videoSize.aspectFitSize(sizeToFit)
        rendering = true
        try {
            startTimer()
            renderGif(targetVideoSize, fps, outputPath)
            // On success the completion callback has already notified the listener; this call only
            // ends the progress updates.
            stopTimer()
        } catch (e: Exception) {
            stopTimer()
            rendering = false
            listener?.onRenderFailed(this, e)
        }
    }

    private fun startTimer() {
        timer = Timer()
        timer?.scheduleAtFixedRate(
            ProgressTimerTask(this),
            0,
            100
        )
    }

    private fun stopTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    private fun renderGif(
        size: SizeF,
        frameRate: Int,
        outputPath: String
    ) {
        // The temp palette is deleted on both outcomes: right away if the first pass fails, or
        // after the second pass ends.
        val paletteImage = File.createTempFile("palette", ".png")

        // createTempFile has already created the file, so -y is needed to let ffmpeg overwrite it.
        // fps=1 gives palettegen one frame per second.
        if (!runFfmpegSync(
                "-y -i $videoPath -vf \"fps=1,scale=${size.width}:${size.height},palettegen\" ${paletteImage.absolutePath}"
            )
        ) {
            paletteImage.delete()
            rendering = false
            listener?.onRenderFailed(this, ErrorCode(ErrorCode.ErrorKind.EXCEPTION, "Could not create color palette"))
            return
        }

        // Input 0 is scaled and then mapped through the palette read from input 1. -r sets the
        // GIF's frame rate.
        val command =
            "-i $videoPath -i ${paletteImage.absolutePath} -filter_complex \"[0:v]scale=${size.width}:${size.height}[scaled];[scaled][1:v] paletteuse\" -r $frameRate $outputPath"
        FFmpegKitConfig.enableLogCallback { log -> Log.d("TAG", log.message) }
        // The latch keeps renderGif waiting until the session ends, so the palette file is not
        // deleted while ffmpeg still reads it.
        val latch = CountDownLatch(1)
        FFmpegKit.executeAsync(
            command,
            { session ->
                val returnCode = session.returnCode
                // rendering is cleared before the listener is told, so listeners see the renderer
                // as idle.
                rendering = false
                when {
                    ReturnCode.isSuccess(returnCode) -> listener?.onRenderFinished(this)
                    ReturnCode.isCancel(returnCode) -> listener?.onRenderFailed(this, ErrorCode(ErrorCode.ErrorKind.CANCELED))
                    else -> listener?.onRenderFailed(
                        this,
                        ErrorCode(ErrorCode.ErrorKind.EXCEPTION, "Failed with return code: $returnCode")
                    )
                }
                latch.countDown()
            },
            { log -> Log.d("TAG", log.message) },
            { statistics -> progress = statistics.time.toFloat() / videoInfo.getDuration().toFloat() }
        )
        latch.await()
        paletteImage.delete()
    }

    /**
     * Starts the command asynchronously but blocks until LatchCompletionCallback stores the
     * outcome. It returns true only for a success return code.
     */
    private fun runFfmpegSync(command: String): Boolean {
        val latch = CountDownLatch(1)
        val success = Ref.BooleanRef()

        FFmpegKit.executeAsync(
            command,
            LatchCompletionCallback(success, latch),
            { log -> Log.d("TAG", log.message) },
            { statistics -> progress = statistics.time.toFloat() / videoInfo.getDuration().toFloat() }
        )

        latch.await()

        return success.element
    }

    /**
     * The Timer runs this on a background thread, so the notification is posted to the main
     * looper. The listener receives progress as read when the posted block runs.
     */
    class ProgressTimerTask(private val renderer: MemeGifRenderer) : TimerTask() {
        override fun run() {
            Handler(Looper.getMainLooper()).post { notifyProgressListener(renderer) }
        }

        private fun notifyProgressListener(renderer: MemeGifRenderer) {
            renderer.listener?.onRenderProgress(
                renderer,
                renderer.progress
            )
        }
    }

    companion object {
        fun storePaletteResult(
            success: Ref.BooleanRef,
            paletteLatch: CountDownLatch,
            session: FFmpegSession
        ) {
            // The flag is stored before countDown, because the waiting thread reads
            // success.element as soon as the latch opens.
            success.element = ReturnCode.isSuccess(session.returnCode)
            paletteLatch.countDown()
        }
    }
}
