/*
 * Passes each finished FFmpegKit session to MemeGifRenderer.storePaletteResult, which records
 * whether the session succeeded and releases the waiting latch.
 */
package app.meme.render

import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class LatchCompletionCallback(
    val success: Ref.BooleanRef,
    val latch: CountDownLatch
) : FFmpegSessionCompleteCallback {
    override fun apply(session: FFmpegSession) {
        MemeGifRenderer.storePaletteResult(success, latch, session)
    }
}
