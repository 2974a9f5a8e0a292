/*
 * Pairs a bitmap with an identifier and an alpha flag. The one-argument constructor makes a random
 * UUID identifier and reads the alpha flag from the bitmap.
 */
package app.media

import android.graphics.Bitmap
import java.util.UUID

data class ImageAsset(
        val bitmap: Bitmap,
        val identifier: String,
        val hasAlpha: Boolean
) {
    constructor(bitmap: Bitmap) : this(bitmap, UUID.randomUUID().toString(), bitmap.hasAlpha())

    override fun toString(): String {
        return "Image(bitmap=$bitmap, identifier=$identifier, hasAlpha=$hasAlpha)"
    }

    companion object
}
