package app

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Lets the main thread run until the condition holds, while downloads or ffmpeg go on beside it. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.nanoTime() + 60_000_000_000
    while (!condition()) {
        check(System.nanoTime() < end) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
