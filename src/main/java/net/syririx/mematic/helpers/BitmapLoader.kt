package net.syririx.mematic.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

/** Reads pictures that other screens hand back by URI. */
object BitmapLoader {
    fun loadFromUri(uri: Uri): Bitmap =
        App.appContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("Cannot read $uri")
}
