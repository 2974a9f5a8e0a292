/*
 * Lays out a view at an MRect's edges, truncating them to whole pixels.
 */
package app.util

import android.view.View

fun View.layoutWithRect(mRect: MRect) {
    this.layout(mRect.left.toInt(), mRect.top.toInt(), mRect.right.toInt(), mRect.bottom.toInt())
}
