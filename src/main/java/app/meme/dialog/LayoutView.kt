/*
 * A layout-picker tile that draws an empty meme of its layout through MemeDisplayView. It forces
 * itself square and draws TileMarks on top.
 */
package app.meme.dialog

import android.content.Context
import android.graphics.Canvas
import app.collage.Layout
import app.meme.editor.MemeController
import net.syririx.mematic.meme.rendering.MemeDisplayView

/**
 * One entry of the layout picker: an empty meme of its layout, drawn square, outlined when
 * selected and badged when locked.
 */
class LayoutView(context: Context) : MemeDisplayView(context) {
    enum class LayoutStyle { large }

    /**
     * A new meme is built only when the layout differs by equals. Null clears the display through
     * setMeme(null).
     */
    var layout: Layout? = null
        set(value) {
            if (value != field) setMeme(value?.let { MemeController().createMeme(it) })
            field = value
        }

    /**
     * Invalidating makes the badge appear or disappear on the next draw.
     */
    var isLocked = false
        set(value) {
            field = value
            invalidate()
        }

    var style = LayoutStyle.large

    private val marks = TileMarks(context)

    /**
     * The height is taken from the width's size and the height spec is ignored, so the tile stays
     * square at any column width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The marks are drawn after super.onDraw so they sit over the meme. 11 is the badge text
        // size before density scaling.
        marks.draw(canvas, width, height, isSelected, isLocked, 11f)
    }
}
