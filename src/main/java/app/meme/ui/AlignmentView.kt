/*
 * Draws a small rounded swatch that previews a BackgroundElement alignment choice on a translucent
 * light-blue tile with a shadowed outline. For fill it adds four white corner triangles, and for
 * fit it draws a white outlined bar whose direction follows alignmentAxis. Assigning either
 * property redraws the view. Every size is multiplied by DisplayScale.scale(), so the drawing
 * keeps its proportions across screen densities.
 */
package app.meme.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.collage.BackgroundElement
import app.collage.HSBColor
import app.util.fromRect
import app.util.toRectF
import net.syririx.mematic.R
import net.syririx.mematic.helpers.DisplayScale

class AlignmentView(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {
    /**
     * Chooses which marker onDraw draws; assigning it invalidates so the swatch repaints.
     */
    var alignment: BackgroundElement.Alignment = BackgroundElement.Alignment.fill
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Only read for fit: vertical gives a tall bar, and anything else gives a wide one.
     */
    var alignmentAxis: BackgroundElement.AlignmentAxis = BackgroundElement.AlignmentAxis.horizontal
        set(value) {
            field = value
            invalidate()
        }

    private val cornerRadius = 5f * DisplayScale.scale()
    private val strokeWidth = DisplayScale.scale()
    private val markerStrokeWidth = 2 * DisplayScale.scale()

    private val outlinePaint =
        Paint().also {
            // The shadow falls 0.5 scaled units below the outline with a 1.5-unit blur, lifting
            // the border off what lies behind it.
            it.setShadowLayer(
                1.5f * DisplayScale.scale(),
                0f,
                0.5f * DisplayScale.scale(),
                HSBColor.black().getColor(0.8f),
            )
            it.strokeWidth = strokeWidth
            it.color = ContextCompat.getColor(context, R.color.lightblue)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
        }
    private val backgroundPaint =
        Paint().also {
            it.color = ContextCompat.getColor(context, R.color.lightblue)
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
            // Half alpha, so the tile tints rather than covers; it is drawn before the outline so
            // the border stays on top.
            it.alpha = 128
        }

    private val cornerPaint =
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.FILL
            it.color = Color.WHITE
        }

    private val barPaint =
        Paint().also {
            it.isAntiAlias = true
            it.strokeWidth = markerStrokeWidth
            it.style = Paint.Style.STROKE
            it.textAlign = Paint.Align.CENTER
            it.color = Color.WHITE
        }

    override fun onDraw(canvas: Canvas) {
        val pad = 2 * DisplayScale.scale()
        // The tile is the clip bounds less pad on every side, which leaves room for the outline
        // stroke and its shadow.
        val clip = canvas.clipBounds.fromRect()
        val box = clip.insetBy(pad, pad)
        val rect = box.toRectF()
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, outlinePaint)

        when (alignment) {
            BackgroundElement.Alignment.fill -> {
                // Each triangle has its right angle at a corner point inset 6 units, with two
                // 9-unit legs along the tile's edges. Points are computed from a zero origin using
                // rect's size, then the whole path is shifted by pad. At scale 1 on a 40 by 40
                // view, rect is 36 wide, so the top-right tip lands at 30, then 32, which is six
                // units inside the tile's right edge at 38.
                val p = Path()
                val inset = 6 * DisplayScale.scale()
                val length = 9 * DisplayScale.scale()
                // top left
                p.moveTo(inset, inset)
                p.lineTo(inset + length, inset)
                p.lineTo(inset, inset + length)
                p.close()
                // top right
                p.moveTo(rect.width() - inset, inset)
                p.lineTo(rect.width() - inset - length, inset)
                p.lineTo(rect.width() - inset, inset + length)
                p.close()
                // bottom right
                p.moveTo(rect.width() - inset, rect.height() - inset)
                p.lineTo(rect.width() - inset - length, rect.height() - inset)
                p.lineTo(rect.width() - inset, rect.height() - inset - length)
                p.close()
                // bottom left
                p.moveTo(inset, rect.height() - inset)
                p.lineTo(inset + length, rect.height() - inset)
                p.lineTo(inset, rect.height() - inset - length)
                p.close()
                p.offset(pad, pad)
                canvas.drawPath(p, cornerPaint)
            }

            BackgroundElement.Alignment.fit -> {
                // draw line in the middle
                if (alignmentAxis == BackgroundElement.AlignmentAxis.vertical) {
                    // The bar keeps the full height but loses 22 percent of the width on each
                    // side: a 36-wide box loses 7.92 per side, leaving a bar about 20 wide. The
                    // half-stroke vertical inset keeps the stroke inside the box.
                    val inset = box.width * 0.22f
                    val rect = box.insetBy(inset, markerStrokeWidth / 2).toRectF()
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, barPaint)
                } else {
                    // Mirror case: the bar keeps the full width, with 22 percent of the height
                    // taken from the top and the bottom.
                    val inset = box.height * 0.22f
                    val rect = box.insetBy(markerStrokeWidth / 2, inset).toRectF()
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, barPaint)
                }
            }
        }
    }
}
