package net.syririx.mematic.editor.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import androidx.core.content.FileProvider
import app.collage.Layer
import app.meme.render.MemeRenderer
import java.io.File

/**
 * Exports memes as images: saves the rendered meme as a PNG in the app's pictures, and shares a
 * saved one with other apps through the app's file provider.
 */
class MemeExporter(private val context: Context) {
    fun saveImage(meme: Layer): File {
        val folder = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Mematic")
        folder.mkdirs()
        val file = File(folder, "meme-${System.currentTimeMillis()}.png")
        file.outputStream().use { MemeRenderer.renderMeme(meme).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun shareIntent(image: File): Intent {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", image)
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(send, null)
    }
}
