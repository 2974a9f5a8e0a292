/*
 * Draws a fixed-size button for one ColorPalette option. A colour swatch fills a rounded square
 * with its colour. A preset option shows the theme_picker drawable clipped to the same rounded
 * square. Any other option draws only the base button.
 */
package app.meme.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat
import app.util.MRect
import app.util2.roundedRectPath
import net.syririx.mematic.R
import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.helpers.App
import net.syririx.mematic.helpers.DisplayScale

class PaletteOptionView(var colorPaletteOption: ColorPalette.ColorOption, context: Context, attrs: AttributeSet? = null): AppCompatImageButton(context, attrs) {

    private val icon: Drawable? = ResourcesCompat.getDrawable(App.appContext.resources, R.drawable.theme_picker, null)
    private var paint = Paint().also {
        it.style = Paint.Style.FILL
        it.isAntiAlias = true
    }

    companion object {
        /**
         * Shared by all instances and computed once. With a DisplayScale.scale() of 2, this gives
         * 140 by 140 pixels.
         */
        private val iconSize: Size = Size((70f*DisplayScale.scale()).toInt(),(70f*DisplayScale.scale()).toInt())
    }

    init {
        // With the background removed, the drawn shape is the button's only visible fill.
        this.background = null
        (colorPaletteOption as? ColorPalette.ColorOption.ColorSwatchItem)?.let { colorSwatchItem ->
            paint.color = colorSwatchItem.color.getColor()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Six scaled units, for example 12 pixels at a scale of 2.
        val cornerRadius = DisplayScale.scale()*6

        (colorPaletteOption as? ColorPalette.ColorOption.ColorSwatchItem)?.let {
            canvas.drawRoundRect(0f,0f, iconSize.width.toFloat(), iconSize.height.toFloat(),cornerRadius,cornerRadius, paint)
        }
        (colorPaletteOption as? ColorPalette.ColorOption.PresetOption)?.let {
            // The clip is applied after super.draw, so it shapes only the icon drawn next.
            canvas.clipPath(roundedRectPath(MRect(0f, 0f, iconSize.width.toFloat(), iconSize.height.toFloat()), cornerRadius))
            icon?.let { drawable ->
                drawable.bounds = Rect(0,0,iconSize.width,iconSize.height)
                drawable.draw(canvas)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view always takes the icon size, whatever size the parent asks for.
        super.onMeasure(iconSize.width, iconSize.height)
        setMeasuredDimension(iconSize.width, iconSize.height)
    }


}
