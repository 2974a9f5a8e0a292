package actionbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import app.collage.TextItem
import app.meme.editor3.TextPreset
import net.syririx.mematic.R
import render.TextLayerRenderer
import kotlin.math.min

/**
 * A preset's tile: its name drawn in the preset's own text style, outlined when selected and
 * badged when locked. The image style draws the text over a picture-coloured backdrop.
 */
class TextStyleView(context: Context) : View(context) {
    enum class Style { plain, image }

    var style = Style.plain
        set(value) { field = value; invalidate() }

    lateinit var preset: TextPreset

    var isLocked = false
        set(value) { field = value; invalidate() }

    private val density = resources.displayMetrics.density
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        color = Color.rgb(33, 150, 243)
    }
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(230, 81, 0) }
    private val badgeTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 10 * density
        isFakeBoldText = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (64 * density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(if (style == Style.image) Color.rgb(96, 125, 139) else Color.rgb(48, 48, 48))
        val text = TextItem().apply {
            attributes = preset.attributes.copy()
            this.text = preset.name
            width = preset.width
        }
        val scale = min(width * 0.9f / text.width, height * 0.8f / text.getTextHeight())
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        canvas.scale(scale, scale)
        text.position = PointF(0f, 0f)
        TextLayerRenderer.draw(text, canvas, false)
        canvas.restore()
        if (isSelected) {
            val inset = outlinePaint.strokeWidth / 2
            canvas.drawRect(inset, inset, width - inset, height - inset, outlinePaint)
        }
        if (isLocked) {
            val badge = context.getString(R.string.layout_locked_badge)
            val margin = 4 * density
            val textWidth = badgeTextPaint.measureText(badge)
            val bottom = margin * 2 + badgeTextPaint.textSize
            canvas.drawRoundRect(width - textWidth - margin * 3, margin, width - margin, bottom, margin, margin, badgePaint)
            canvas.drawText(badge, width - textWidth - margin * 2, bottom - margin * 1.3f, badgeTextPaint)
        }
    }
}
