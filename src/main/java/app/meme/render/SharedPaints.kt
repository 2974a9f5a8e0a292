package app.meme.render

import android.graphics.Color
import android.graphics.Paint

/** Paints used in more than one drawing. */
object SharedPaints {
    /** The white disc under handles and badges. */
    fun backgroundPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
}
