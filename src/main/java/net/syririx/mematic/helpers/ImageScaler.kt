package net.syririx.mematic.helpers

import android.graphics.Bitmap
import app.media.ContentItem
import app.media.ContentItemState
import app.media.ImageAsset

/** Makes the pictures that a meme keeps, reduced by a whole factor (1 keeps the size). */
object ImageScaler {
    fun createPreview(factor: Int, bitmap: Bitmap): ImageAsset = ImageAsset(scaled(factor, bitmap))

    fun createSource(factor: Int, bitmap: Bitmap, source: ContentItemState.MediaSource): ContentItem =
        ContentItem(scaled(factor, bitmap), source)

    private fun scaled(factor: Int, bitmap: Bitmap): Bitmap =
        if (factor <= 1) bitmap
        else Bitmap.createScaledBitmap(bitmap, bitmap.width / factor, bitmap.height / factor, true)
}
