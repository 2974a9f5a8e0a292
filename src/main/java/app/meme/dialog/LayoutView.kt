package app.meme.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.collage.Layout
import app.meme.editor.MemeController
import net.syririx.mematic.R
import net.syririx.mematic.meme.rendering.MemeDisplayView

/**
 * One entry of the layout picker: an empty meme of its layout, drawn square, outlined when
 * selected and badged when locked.
 */
class LayoutView(context: Context) : MemeDisplayView(context) {
    enum class LayoutStyle { large }

    var layout: Layout? = null
        set(value) {
            if (value != field) setMeme(value?.let { MemeController().createMeme(it) })
            field = value
        }

    var isLocked = false
        set(value) {
            field = value
            invalidate()
        }

    var style = LayoutStyle.large

    private val density = resources.displayMetrics.density
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        color = Color.rgb(33, 150, 243)
    }
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(230, 81, 0) }
    private val badgeTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 11 * density
        isFakeBoldText = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isSelected) {
            val inset = outlinePaint.strokeWidth / 2
            canvas.drawRect(inset, inset, width - inset, height - inset, outlinePaint)
        }
        if (isLocked) {
            val text = context.getString(R.string.layout_locked_badge)
            val margin = 4 * density
            val textWidth = badgeTextPaint.measureText(text)
            val bottom = margin * 2 + badgeTextPaint.textSize
            canvas.drawRoundRect(width - textWidth - margin * 3, margin, width - margin, bottom, margin, margin, badgePaint)
            canvas.drawText(text, width - textWidth - margin * 2, bottom - margin * 1.3f, badgeTextPaint)
        }
    }
}
