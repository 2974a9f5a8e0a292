/*
 * Counts differing pixels between two bitmaps on a sparse grid, which the rendering and editor
 * tests use as their measure of visible change.
 */
package app.meme.render

import android.graphics.Bitmap
import android.graphics.Rect

/** How many of every fourth pixel, across and down, differ between two bitmaps of one size, in the area. */
fun differing(a: Bitmap, b: Bitmap, area: Rect = Rect(0, 0, a.width, a.height)): Int {
    var count = 0
    // Samples every fourth column and row from the area's top-left, e.g. an 8 by 8 area checks 4
    // pixels; both bitmaps must cover the area or getPixel throws.
    for (x in area.left until area.right step 4) for (y in area.top until area.bottom step 4) if (a.getPixel(x, y) != b.getPixel(x, y)) count++
    return count
}
