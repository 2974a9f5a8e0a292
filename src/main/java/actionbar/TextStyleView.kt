/*
 * Draws a preset's preview tile. It builds a throwaway TextItem from the preset's attributes, name
 * and width, scales it to fit the tile, renders it centred and then adds the selection and lock
 * marks. preset must be set before the first measure or draw, because both read it.
 */
package actionbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.view.View
import app.collage.TextItem
import app.meme.dialog.TileMarks
import app.meme.editor3.TextPreset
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
    private val marks = TileMarks(context)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is the preset's width in dp, adjusted by the parent's spec. The height is
        // always 64 dp.
        setMeasuredDimension(resolveSize((preset.width * density).toInt(), widthMeasureSpec), (64 * density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(if (style == Style.image) Color.rgb(96, 125, 139) else Color.rgb(48, 48, 48))
        val text = TextItem().apply {
            // The item gets a copy, so the preset's own attributes stay apart from it.
            attributes = preset.attributes.copy()
            this.text = preset.name
            width = preset.width
        }
        // Takes the smaller ratio, so the text uses at most 90% of the width and 80% of the
        // height. For example, a text 200 wide in a 300px tile with room in height scales by 1.35.
        val scale = min(width * 0.9f / text.width, height * 0.8f / text.getTextHeight())
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        canvas.scale(scale, scale)
        // The canvas origin is already at the tile centre, so the item sits at the origin.
        text.position = PointF(0f, 0f)
        TextLayerRenderer.draw(text, canvas, false)
        canvas.restore()
        marks.draw(canvas, width, height, isSelected, isLocked, 10f)
    }
}
