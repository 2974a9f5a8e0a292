package render

import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import app.collage.ItemBorder
import app.collage.MemeItem
import app.geometry.AlphaConverter

/**
 * Starts drawing an item: moves the canvas to its centre and angle, and opens a layer with its
 * opacity (less while captions are faded) and blend mode. Close with canvas.restoreToCount.
 */
internal fun Canvas.beginItem(item: MemeItem, faded: Boolean): Int {
    val count = save()
    translate(item.position.x, item.position.y)
    rotate(item.angle)
    val paint = Paint()
    paint.alpha = AlphaConverter.toAlpha(item.opacity * if (faded) 0.4f else 1f)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && item.blendMode != MemeItem.BlendMode2.normal) {
        paint.blendMode = BlendMode.valueOf(item.blendMode.name.replace(Regex("([A-Z])"), "_$1").uppercase())
    }
    saveLayer(null, paint)
    return count
}

/** Strokes an item's border around its rounded rect. */
internal fun Canvas.drawBorder(rect: RectF, radius: Float, border: ItemBorder) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = border.width
        color = border.colorWithOpacity
    }
    drawRoundRect(rect, radius, radius, paint)
}
