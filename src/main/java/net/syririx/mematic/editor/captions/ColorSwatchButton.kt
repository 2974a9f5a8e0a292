/*
 * Draws one palette entry as a fixed-size button. The default entry is a crossed box, the none and
 * preset entries show a transparent pattern, and a swatch entry is a square filled with its
 * colour. Setting option decides what draw paints and, through showProLabel, whether a pro badge
 * is loaded and drawn on top. Geometry comes once from screen density: an outer selection square
 * with a smaller content square inside it, and selection shown as an extra ring.
 */
package net.syririx.mematic.editor.captions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat
import app.collage.HSBColor
import net.syririx.mematic.R
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.ColorSwatchItem
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.DefaultColorOption
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.NoneColorOption
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.PresetOption
import net.syririx.mematic.helpers.App
import app.util.MRect
import app.util.toRect
import app.util.toRectF

class ColorSwatchButton(context: Context, attrs: AttributeSet? = null) : AppCompatImageButton(context, attrs) {
    /**
     * Density-scaled to 1dp and 2dp, so 2 and 4 pixels at density 2.
     */
    private val strokeWidth: Float
    private val outlineWidth: Float

    /**
     * selectionRect is the swatch square inset by the stroke so its ring is not clipped.
     * contentRect sits insetWidth further in, which leaves the gap where the ring is drawn.
     */
    private val selectionRect: MRect
    private val contentRect: MRect
    private val insetWidth: Float

    /**
     * Loaded the first time a pro label is needed and then reused.
     */
    private var proIcon: Drawable? = null
    private val borderPaint: Paint
    private val selectionPaint: Paint

    var hsbColor: HSBColor? = null
    /**
     * Assigning an option recomputes showProLabel, which is true only for a pro preset, and
     * requests a redraw.
     */
    var option: ColorOption = DefaultColorOption
        set(value) {
            field = value
            showProLabel = (option as? PresetOption)?.isPro ?: false
            invalidate()
        }

    var showProLabel = false
        set(value) {
            field = value
            updateProIcon()
        }

    /**
     * At density 2 the stroke is 2px, the outline 4px, insetWidth 6px and the swatch 90px square.
     */
    init {
        background = null
        strokeWidth = density * 1
        outlineWidth = density * 2

        selectionRect = MRect(0f, 0f, swatchSize, swatchSize).insetBy(strokeWidth, strokeWidth)
        insetWidth = outlineWidth + strokeWidth
        contentRect = selectionRect.insetBy(insetWidth, insetWidth)

        borderPaint = Paint().apply {
            strokeWidth = this@ColorSwatchButton.strokeWidth
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
        selectionPaint = Paint().apply {
            strokeWidth = this@ColorSwatchButton.strokeWidth
            color = HSBColor.white().getColor()
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }

    private fun updateProIcon() {
        if (showProLabel && proIcon == null) {
            proIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_pro_badge, null)
        }

        invalidate()
    }

    override fun draw(canvas: Canvas) {
        // Overlays are painted after the base button so they sit on top of it.
        super.draw(canvas)

        when (option) {
            is DefaultColorOption -> {
                // Outlined box crossed by a single diagonal
                canvas.drawRect(contentRect.toRectF(), borderPaint)
                canvas.drawLine(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom, borderPaint)

                if (isSelected) {
                    canvas.drawRect(selectionRect.toRectF(), selectionPaint)
                }
            }
            is PresetOption -> {
                // The preset shows only the pattern; unlike the other entries it never gets a
                // selection ring.
                val transparentDrawable =
                    ResourcesCompat.getDrawable(App.appContext.resources, R.drawable.transparent, null)

                transparentDrawable?.run {
                    bounds = contentRect.toRect()
                    draw(canvas)
                }
            }
            is NoneColorOption -> {
                val transparentDrawable =
                    ResourcesCompat.getDrawable(App.appContext.resources, R.drawable.transparent, null)

                transparentDrawable?.run {
                    bounds = contentRect.toRect()
                    draw(canvas)
                }

                if (isSelected) {
                    // A selected none entry is ringed with the white border paint.
                    canvas.drawRect(selectionRect.toRectF(), borderPaint)
                }
            }
            is ColorSwatchItem -> {
                (option as? ColorSwatchItem)?.run {
                    val color = this.color

                    // Fill and stroke share the swatch colour, and the same stroke paint also
                    // draws the selection ring.
                    val fillPaint = Paint().apply {
                        this.color = color.getColor()
                        isAntiAlias = true
                    }
                    val colorStrokePaint = Paint().apply {
                        strokeWidth = this@ColorSwatchButton.strokeWidth
                        this.color = color.getColor()
                        style = Paint.Style.STROKE
                        isAntiAlias = true
                    }
                    canvas.drawRect(contentRect.toRectF(), fillPaint)
                    canvas.drawRect(contentRect.toRectF(), colorStrokePaint)

                    if (isSelected) {
                        canvas.drawRect(selectionRect.toRectF(), colorStrokePaint)
                    }
                }
            }
        }

        // The badge is drawn last, so it covers whatever the entry drew, centred on the swatch.
        if (showProLabel) {
            proIcon?.let {
                // Int divided by Float gives a fractional ratio. For a 40x20 icon at density 2 the
                // ratio is 2, the height 20px and the width 40px.
                val aspectRatio = it.intrinsicWidth / it.intrinsicHeight.toFloat()
                val height = 10f * density
                val width = height * aspectRatio
                val iconRect = MRect(0f, 0f, width, height).centeredAt(selectionRect.center())
                val bgRadius = 3f

                // copy leaves iconRect as it is, so the icon keeps its size; the negative inset
                // grows the backing by 3dp on each side.
                val bgRect = iconRect
                    .copy()
                    .insetBy(-bgRadius * density, -bgRadius * density)
                    .toRectF()
                val iconRectF = iconRect.toRectF()

                val bgPaint = Paint().apply {
                    color = HSBColor.white().getColor()
                    isAntiAlias = true
                }

                // The white backing gets 2dp rounded corners behind the tinted badge.
                canvas.drawRoundRect(bgRect, 2f * density, 2f * density, bgPaint)

                it.setBounds(
                    iconRectF.left.toInt(),
                    iconRectF.top.toInt(),
                    iconRectF.right.toInt(),
                    iconRectF.bottom.toInt(),
                )

                // The badge is drawn in the accent colour, which shows on the white backing.
                it.setTint(HSBColor.ACCENT.getColor())

                it.draw(canvas)
            }
        }
    }

    /**
     * Requests a redraw whenever focus is queried, then reports the normal focus state.
     */
    override fun isFocused(): Boolean {
        invalidate()
        return super.isFocused()
    }

    /**
     * The incoming constraints are ignored, so the button always measures to swatchBounds.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val bounds = swatchBounds
        super.onMeasure(bounds.width, bounds.height)
        setMeasuredDimension(bounds.width, bounds.height)
    }

    /**
     * Redraws so the selection ring appears or disappears.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        invalidate()
    }

    companion object {
        /**
         * Read once, from the application context, when the class is first used, so every button
         * shares these sizes.
         */
        private val density = App.appContext.resources.displayMetrics.density
        private val swatchSize = 45 * density
        /**
         * 10dp wider than tall, so 110 by 90 pixels at density 2.
         */
        private val swatchBounds = Size((10 * density + swatchSize).toInt(), swatchSize.toInt())
    }
}
