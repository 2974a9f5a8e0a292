package render

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import app.collage.StickerItem

/** Draws a sticker: its shadow, the picture with its rounded corners, and its border. */
object ImageLayerRenderer {
    fun draw(sticker: StickerItem, canvas: Canvas, highlighted: Boolean) {
        val count = canvas.beginItem(sticker, highlighted)
        if (sticker.flipped) {
            canvas.scale(-1f, 1f)
        }
        val bounds = sticker.bounds
        val rect = RectF(bounds.left, bounds.top, bounds.right, bounds.bottom)
        val radius = sticker.itemFrame.cornerRadius
        if (sticker.hasShadow) {
            val shadow = sticker.shadow
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = shadow.getAlphaInt()
                if (shadow.blur > 0f) maskFilter = BlurMaskFilter(shadow.blur, BlurMaskFilter.Blur.NORMAL)
            }
            canvas.save()
            canvas.translate(shadow.offset.x, shadow.offset.y)
            canvas.drawBitmap(sticker.bitmap.extractAlpha(), null, rect, paint)
            canvas.restore()
        }
        canvas.save()
        if (radius > 0f) {
            canvas.clipPath(Path().apply { addRoundRect(rect, radius, radius, Path.Direction.CW) })
        }
        canvas.drawBitmap(sticker.bitmap, null, rect, Paint(Paint.FILTER_BITMAP_FLAG))
        canvas.restore()
        if (sticker.hasBorder) {
            canvas.drawBorder(rect, radius, sticker.border)
        }
        canvas.restoreToCount(count)
    }
}
