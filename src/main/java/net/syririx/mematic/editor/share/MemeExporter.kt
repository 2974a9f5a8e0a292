package net.syririx.mematic.editor.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import androidx.core.content.FileProvider
import app.collage.Layer
import app.meme.render.GifRenderer
import app.meme.render.MemeRenderer
import java.io.File

/**
 * Exports memes as images: saves the rendered meme as a PNG in the app's pictures, and shares a
 * saved one with other apps through the app's file provider. A finished video or GIF is saved and
 * shared the same way; the exporter of video memes follows its GIF renderer.
 */
open class MemeExporter(private val context: Context) {
    private fun savedFile(extension: String): File {
        val folder = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Mematic")
        folder.mkdirs()
        return File(folder, "meme-${System.currentTimeMillis()}.$extension")
    }

    fun saveImage(meme: Layer): File = savedFile("png").also { writeImage(meme, it) }

    /** Renders the meme into the file as a PNG. */
    protected fun writeImage(meme: Layer, file: File) =
        file.outputStream().use { MemeRenderer.renderMeme(meme).compress(Bitmap.CompressFormat.PNG, 100, it) }

    fun save(export: File): File = export.copyTo(savedFile(export.extension))

    fun shareIntent(image: File, type: String = "image/png"): Intent {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", image)
        val send = Intent(Intent.ACTION_SEND)
            .setType(type)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(send, null)
    }

    /** The GIF renderer's progress, from 0 to 1. */
    open fun onRenderProgress(renderer: GifRenderer, progress: Float) {}

    open fun onRenderFinished(renderer: GifRenderer) {}

    open fun onRenderFailed(renderer: GifRenderer, e: Exception) {}
}
