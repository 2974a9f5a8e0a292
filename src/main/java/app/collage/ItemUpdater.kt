package app.collage

import android.graphics.Paint
import android.graphics.PointF
import app.util.MRect

/**
 * The watermark of a meme. Unpaid memes carry the fixed watermark (the fill item), placed and
 * coloured by the style; a subscriber's meme carries the user's own overlay (the border item), if
 * any.
 */
object ItemUpdater {
    /** Where the fixed watermark sits and which colour it has. */
    enum class BorderStyle { leftWhite, leftBlack, rightWhite, rightBlack }

    /** The user's own overlay in the bounds; none is set. */
    fun createBorder(bounds: MRect): MemeItem? = null

    /** The fixed watermark, in the bottom corner of the bounds that the style names. */
    fun createFill(bounds: MRect, style: BorderStyle): MemeItem {
        val left = style == BorderStyle.leftWhite || style == BorderStyle.leftBlack
        val white = style == BorderStyle.leftWhite || style == BorderStyle.rightWhite
        val item = TextItem()
        item.text = "made with mematic"
        item.attributes = TextAttributes(
            font = Font("montserrat_bold", bounds.width * 0.03f),
            color = if (white) HSBColor.white() else HSBColor.black(),
            alignment = if (left) Paint.Align.LEFT else Paint.Align.RIGHT,
        )
        item.width = bounds.width * 0.4f
        val margin = bounds.width * 0.02f
        item.position = PointF(
            if (left) bounds.left + margin + item.width / 2 else bounds.right - margin - item.width / 2,
            bounds.bottom - margin - item.getTextHeight() / 2,
        )
        return item
    }
}
