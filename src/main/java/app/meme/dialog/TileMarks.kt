/*
 * Draws the selection and lock marks over a picker tile, sized from the display density. The
 * paints are made once and reused, and only the badge text size is set on each draw.
 */
package app.meme.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import net.syririx.mematic.R

/** The marks of a picker tile: an outline when it is selected, a PRO badge when it is locked. */
class TileMarks(private val context: Context) {
    private val density = context.resources.displayMetrics.density
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 3 units wide, multiplied by density into pixels.
        strokeWidth = 3 * density
        color = Color.rgb(33, 150, 243)
    }
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(230, 81, 0) }
    private val badgeTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        isFakeBoldText = true
    }

    fun draw(canvas: Canvas, width: Int, height: Int, selected: Boolean, locked: Boolean, badgeTextSize: Float) {
        if (selected) {
            // A stroke straddles its path, so insetting by half its width keeps the whole outline
            // inside the tile. For example, at density 2 the 6 px stroke is inset 3 px.
            val inset = outlinePaint.strokeWidth / 2
            canvas.drawRect(inset, inset, width - inset, height - inset, outlinePaint)
        }
        if (locked) {
            // Scaled by density, so 11 at density 2 gives 22 px.
            badgeTextPaint.textSize = badgeTextSize * density
            val text = context.getString(R.string.layout_locked_badge)
            val margin = 4 * density
            val textWidth = badgeTextPaint.measureText(text)
            // The badge sits one margin from the top and right. It spans the text plus one margin
            // on each side, and its height is the text size plus two margins. For example, at
            // density 2 the margin is 8, the bottom is 38, and the baseline is 38 − 10.4 = 27.6.
            val bottom = margin * 2 + badgeTextPaint.textSize
            canvas.drawRoundRect(width - textWidth - margin * 3, margin, width - margin, bottom, margin, margin, badgePaint)
            canvas.drawText(text, width - textWidth - margin * 2, bottom - margin * 1.3f, badgeTextPaint)
        }
    }
}
