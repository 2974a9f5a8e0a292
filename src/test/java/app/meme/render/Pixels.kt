package app.meme.render

import android.graphics.Bitmap

/** How many of every fourth pixel, across and down, differ between two bitmaps of one size. */
fun differing(a: Bitmap, b: Bitmap): Int {
    var count = 0
    for (x in 0 until a.width step 4) for (y in 0 until a.height step 4) if (a.getPixel(x, y) != b.getPixel(x, y)) count++
    return count
}
