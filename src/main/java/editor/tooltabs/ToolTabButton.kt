/*
 * Draws a fixed-size tool tab button entirely in draw(): a background shape, a white-tinted icon,
 * a centred title and, when showProLabel is set, a small crown badge on an accent-coloured plate.
 * Which background appears depends on hasFragment together with the selected and pressed states.
 * When the button is disabled, everything is drawn into a half-transparent layer. The state
 * setters and showProLabel all call invalidate so the next draw reflects them, and onMeasure pins
 * the size to 60 by 55 dp whatever the parent asks.
 */
package editor.tooltabs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.graphics.plus
import app.collage.HSBColor
import app.geometry.AlphaConverter
import app.meme.render.TextLayouts
import app.resources.DrawableLoader
import app.util.MRect
import app.util.aspectFit
import app.util.fromRect
import app.util.toRect
import app.util.toRectF
import app.util2.EdgeInsets
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App

class ToolTabButton(
    var icon: Drawable?,
    var title: String?,
    val hasFragment: Boolean = true,
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageButton(context, attrs) {

    /**
     * Loaded once per button and tinted white here, so draw() only needs to set its bounds.
     */
    private val proIcon = DrawableLoader.getDrawable(R.drawable.ic_small_plain_crown).apply {
        setTint(Color.WHITE)
    }

    init {
        // Clearing the background leaves draw() as the only source of the button's shape.
        this.background = null
    }

    /**
     * Background fill for a selected fragment tab and for an unpressed button without a fragment.
     */
    private val fillPaint = Paint().apply {
        color = HSBColor.gray(0.22f).getColor()
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * A fill one shade darker, used for the pressed state.
     */
    private val pressedPaint = Paint().apply {
        color = HSBColor.gray(0.18f).getColor()
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val textPaint = TextPaint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.FILL
        this.textAlign = Paint.Align.CENTER
        this.color = Color.WHITE
        this.typeface = DrawableLoader.loadTypeface("barlow_regular")
        // 12 dp in pixels, using the density from the companion object rather than this view's own
        // context.
        this.textSize = 12f * density
    }

    var showProLabel: Boolean = false
        set(newValue) {
            field = newValue
            invalidate()
        }

    /**
     * Assigns both fields without calling invalidate, unlike the showProLabel setter.
     */
    fun setIconAndTitle(icon: Drawable, title: String) {
        this.icon = icon
        this.title = title
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // The clip bounds supply the size; the shapes below are drawn from origin 0,0 using only
        // its width and height.
        val rect = canvas.clipBounds.fromRect()
        val cornerRadius = 6f * density

        var hasLayer = false

        // An offscreen layer at opacity 0.5 fades icon, text and badge together, so overlapping
        // parts are not each half-transparent on their own; the matching restore is at the end of
        // draw().
        if (!isEnabled) {
            val disabledPaint = Paint().apply {
                this.isAntiAlias = true
                this.alpha = AlphaConverter.toAlpha(0.5f)
            }

            canvas.saveLayer(null, disabledPaint)
            hasLayer = true
        }

        if (hasFragment) {
            // Tab outline with square top corners and rounded bottom corners: the two 90 degree
            // arcs, starting at 0 and 90 degrees, trace the bottom-right and then the bottom-left
            // corner of radius cornerRadius.
            val path = Path()
            path.moveTo(0f, 0f)
            path.lineTo(rect.width, 0f)
            path.lineTo(rect.width, rect.height - cornerRadius)
            path.arcTo(RectF(rect.width - 2*cornerRadius, rect.height - 2*cornerRadius, rect.width, rect.height), 0f, 90f)
            path.lineTo(cornerRadius, rect.height)
            path.arcTo(RectF(0f, rect.height - 2*cornerRadius, 2*cornerRadius, rect.height), 90f, 90f)
            path.close()

            // A fragment tab shows no background unless it is selected.
            if (isSelected) {
                canvas.drawPath(path, fillPaint)
            }
        }
        else {
            // Without a fragment the button always has a rounded plate, darker while pressed,
            // inset on one edge by 5 dp.
            if (isPressed) {
                canvas.drawRoundRect(rect.insetByEdges(EdgeInsets(5f*density, 0f, 0f, 0f)).toRectF(), cornerRadius, cornerRadius, pressedPaint)
            }
            else {
                canvas.drawRoundRect(rect.insetByEdges(EdgeInsets(5f*density, 0f, 0f, 0f)).toRectF(), cornerRadius, cornerRadius, fillPaint)
            }
        }

        // Icon
        icon?.let { icon ->
            val intrinsicSize = MRect(0f, 0f, icon.intrinsicWidth.toFloat(), icon.intrinsicHeight.toFloat())
            // Each value is truncated to a whole pixel; with density 2 and the default 120 by 110
            // px size the four values are 10, 16, 100 and 60.
            val iconRect = MRect(
                (5f * density).toInt().toFloat(),
                (rect.height - 47f * density).toInt().toFloat(),
                (rect.width - 10f * density).toInt().toFloat(),
                (30f * density).toInt().toFloat()
            )
            // The icon keeps its aspect ratio, scaled to fit iconRect and centred in it.
            val scaledRect = intrinsicSize
                .aspectFit(iconRect)
                .centeredAt(iconRect.center())

            icon.bounds = scaledRect.toRect()
            // Tinted on every draw, so any earlier tint on the drawable is replaced with white.
            icon.setTint(Color.WHITE)
            icon.draw(canvas)
        }

        title?.let { title ->
            val t = TextLayouts.createLayout(title, textPaint, rect.width.toInt())
            // The layout is shifted to half the width to pair with textPaint's centre alignment,
            // and the text starts 18 dp above the bottom edge.
            val layoutTopLeft = PointF(rect.width / 2, rect.height - 18f * density)

            val saveCount = canvas.save()
            canvas.translate(layoutTopLeft.x, layoutTopLeft.y)

            // try/finally undoes the translation even if drawing the layout throws, so the badge
            // and the layer restore below use untranslated coordinates.
            try {
                t.draw(canvas)
            }
            finally {
                canvas.restoreToCount(saveCount)
            }
        }

        if (showProLabel) {
            // Width over height of the crown, so the badge is 12 dp tall with a matching width; at
            // density 2 it is 24 px tall with 2.4 px corners.
            val aspectRatio = proIcon.intrinsicWidth / proIcon.intrinsicHeight.toFloat()
            val height = 12f * density
            val iconRect = MRect(0f, 0f, height * aspectRatio, height)
            // The badge's bottom-right corner sits 5 dp in from the right edge and 35 dp above the
            // bottom.
            iconRect.setBottomRight(rect.bottomRight() + PointF(-5f * density, -35f * density))

            // The crown sits 3 dp inside the accent plate on every side.
            val drawRect = iconRect.insetBy(3f * density, 3f * density).toRectF()

            // background: the white crown sits on the accent colour
            run {
                val cornerRadius = 0.1f * height
                canvas.drawRoundRect(iconRect.toRectF(), cornerRadius, cornerRadius, Paint().apply {
                    this.color = HSBColor.ACCENT.getColor()
                    this.isAntiAlias = true
                })
            }

            proIcon.setBounds(drawRect.left.toInt(), drawRect.top.toInt(), drawRect.right.toInt(), drawRect.bottom.toInt())
            proIcon.draw(canvas)
        }

        // Pops the disabled layer and composites it at half opacity; it is skipped when the button
        // is enabled, since no layer was saved.
        if (hasLayer) {
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming specs are ignored, and setMeasuredDimension after super.onMeasure overrides
        // whatever super measured, so the button always gets defaultSize.
        val size = defaultSize
        super.onMeasure(size.width, size.height)
        setMeasuredDimension(size.width, size.height)
    }

    override fun setEnabled(enabled: Boolean) {
        // Each state override invalidates because draw() reads isEnabled, isPressed and isSelected
        // directly.
        super.setEnabled(enabled)
        invalidate()
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        invalidate()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    companion object {
        /**
         * Read once from the application context when the companion is first used, and shared by
         * all buttons.
         */
        private val density: Float = App.appContext.resources.displayMetrics.density
        private val defaultSize = Size((60f * density).toInt(), (55f * density).toInt())
    }
}
