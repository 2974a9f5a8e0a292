package app.meme.render

import android.graphics.Paint

/** Paints of the collage editor's handles. */
object CollageElement {
    /** The dark disc under a handle, so that its white marks show on light media. */
    fun defaultPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66000000 }
}
