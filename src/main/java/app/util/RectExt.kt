/*
 * Converts between MRect and Android's Rect and RectF, and scales rectangles and sizes, including
 * an aspect-fit that resizes one shape to fit inside another while keeping its ratio.
 */
package app.util

import android.graphics.Rect
import android.graphics.RectF
import android.util.SizeF

fun MRect.dividedBy(factor: Float) = MRect(origin.x / factor, origin.y / factor, width / factor, height / factor)

fun Rect.fromRect() = MRect(this.left, this.top, this.width(), this.height())

fun RectF.fromRectF() = MRect(this.left, this.top, this.width(), this.height())

/**
 * Coordinates truncate toward zero, so (1.7, 2.2, 3.0, 1.0) gives Rect(1, 2, 4, 3).
 */
fun MRect.toRect() = Rect(this.origin.x.toInt(), this.origin.y.toInt(), (this.origin.x + this.size.width).toInt(), (this.origin.y + this.size.height).toInt())

fun MRect.toRectF() = RectF(this.origin.x, this.origin.y, this.origin.x + this.size.width, this.origin.y + this.size.height)

/**
 * Keeps this origin; a 200x100 rectangle fit into 50x50 has ratio 2 ≥ 1, so it is width-bound with
 * scale 0.25, giving 50x25.
 */
fun MRect.aspectFit(mRect: MRect) : MRect {
    val aspectRatioSelf = width / height
    val aspectRatioRect2 = mRect.width / mRect.height
    return if (aspectRatioSelf >= aspectRatioRect2) {
        val scale = mRect.width / width
        MRect(origin.x, origin.y, width * scale, height * scale)
    } else {
        val scale = mRect.height / height
        MRect(origin.x, origin.y, width * scale, height * scale)
    }
}

fun SizeF.aspectFitSize(sizeF: SizeF) : SizeF {
    val aspectRatioSelf = width / height
    val aspectRatioRect2 = sizeF.width / sizeF.height
    return if (aspectRatioSelf >= aspectRatioRect2) {
        val scale = sizeF.width / width
        SizeF(width * scale, height * scale)
    } else {
        val scale = sizeF.height / height
        SizeF(width * scale, height * scale)
    }
}

/**
 * Same result as rect.scaled(factor).
 */
fun scaledRect(factor: Float, rect: MRect) = MRect(rect.origin.x * factor, rect.origin.y * factor, rect.width * factor, rect.height * factor)
