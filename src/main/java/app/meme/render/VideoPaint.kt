/*
 * Builds a fresh paint whose CLEAR transfer mode zeroes color and alpha wherever it draws.
 */
package app.meme.render

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/** Clears where a video plays, so the video under the drawn meme shows through. */
object VideoPaint {
    fun create(): Paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
}
