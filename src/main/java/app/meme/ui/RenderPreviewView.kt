/*
 * Sizes a fixed cell and paints a RenderSize preview into it, with layout numbers derived from
 * DisplayScale.scale() and held in the companion object. Selection swaps the outline and text
 * paints and the icon tint to light blue, and setSelected invalidates so the swap shows at once.
 * onMeasure ignores the parent's constraints and always reports defaultSize.
 */
package app.meme.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.SizeF
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import app.collage.RenderSize
import app.meme.render.TextLayouts
import app.resources.DrawableLoader
import app.util.MRect
import app.util.toRect
import app.util.toRectF
import net.syririx.mematic.R
import net.syririx.mematic.helpers.DisplayScale

/*
 * Draws a render size as a rounded rectangle in its aspect ratio,
 * with its name below and its icon in the middle.
 */
class RenderPreviewView(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {
    /**
     * A zero width or height makes onDraw return before drawing, so this default draws nothing.
     */
    var renderSize: RenderSize = RenderSize(SizeF(0.0f, 0.0f))

    init {
        // Clears any background drawable so only what onDraw paints is shown.
        background = null
    }

    private val borderPaint =
        Paint().also {
            it.strokeWidth = DisplayScale.scale() * 1.0f
            it.color = Color.WHITE
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
        }

    private val selectedBorderPaint =
        Paint().also {
            it.strokeWidth = DisplayScale.scale() * 1.0f
            it.color = ContextCompat.getColor(context, R.color.lightblue)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
        }

    private val textPaint =
        TextPaint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.FILL
            it.textAlign = Paint.Align.CENTER
            it.color = Color.WHITE
            it.typeface = DrawableLoader.loadTypeface("barlow_regular")
            it.textSize = DisplayScale.scale() * 12.0f
        }

    private val selectedTextPaint =
        TextPaint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.FILL
            it.textAlign = Paint.Align.CENTER
            it.color = ContextCompat.getColor(context, R.color.lightblue)
            it.typeface = DrawableLoader.loadTypeface("barlow_regular")
            it.textSize = DisplayScale.scale() * 12.0f
        }

    override fun onDraw(canvas: Canvas) {
        // Draw the aspect ratio preview
        val bounds = previewFrame.insetBy(DisplayScale.scale() * 5.0f, 0.0f)
        val cornerRadius = 4.0f * DisplayScale.scale()

        // Nothing to draw without a size
        if (renderSize.width == 0.0f || renderSize.height == 0.0f) {
            return
        }

        val ratio = renderSize.width / renderSize.height
        // Bounds are previewFrame narrowed by five scaled units on the left and right. A size
        // wider than the bounds fills their width, and any other fills their height, centred on
        // them. With 70 by 60 bounds, a 1920 by 1080 size (ratio 1.78 against 1.17) becomes 70 by
        // about 39.4.
        val previewSize =
            if (ratio > bounds.width / bounds.height) {
                MRect(bounds.width, bounds.width / ratio, bounds.center())
            } else {
                MRect(bounds.height * ratio, bounds.height, bounds.center())
            }
        val rect = previewSize.toRectF()
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, if (isSelected) selectedBorderPaint else borderPaint)

        // Draw the text
        val textLayout =
            TextLayouts.createLayout(
                renderSize.displayName,
                if (isSelected) selectedTextPaint else textPaint,
                rect.width().toInt(),
            )
        // The label wraps at the drawn rectangle's width and is drawn from half the cell width at
        // previewFrame's bottom, so it sits under the preview area.
        val textTranslate = PointF(defaultSize.width / 2.0f, previewFrame.bottom)
        canvas.withTranslation(textTranslate.x, textTranslate.y) {
            textLayout.draw(this)
        }

        // Draw the drawable if we have one
        renderSize.icon?.let {
            val iconSize = DisplayScale.scale() * 20.0f
            // Taller icons get height iconSize and a proportional width, and others get width
            // iconSize. A 24 by 48 icon at scale 1 becomes 10 by 20, centred on previewFrame.
            val iconFrame =
                if (it.intrinsicHeight.toFloat() / it.intrinsicWidth > 1.0f) {
                    MRect(0.0f, 0.0f, it.intrinsicWidth * iconSize / it.intrinsicHeight, iconSize).centeredAt(previewFrame.center())
                } else {
                    MRect(0.0f, 0.0f, iconSize, it.intrinsicHeight * iconSize / it.intrinsicWidth).centeredAt(previewFrame.center())
                }
            it.bounds = iconFrame.toRect()
            // mutate() gives this drawable its own state, so the tint does not carry over to other
            // drawables loaded from the same resource.
            it.mutate().setTint(if (isSelected) ContextCompat.getColor(context, R.color.lightblue) else Color.WHITE)
            it.draw(canvas)
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // Whatever the parent asks, the measured size is defaultSize.
        super.onMeasure(defaultSize.width.toInt(), defaultSize.height.toInt())
        setMeasuredDimension(defaultSize.width.toInt(), defaultSize.height.toInt())
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    companion object {
        /**
         * Computed once from DisplayScale.scale() when the class loads, and shared by every
         * instance.
         */
        private val defaultSize = SizeF(80 * DisplayScale.scale(), 110 * DisplayScale.scale())
        private val previewFrame = MRect(0.0f, DisplayScale.scale() * 10, DisplayScale.scale() * 80, DisplayScale.scale() * 75)
    }
}
