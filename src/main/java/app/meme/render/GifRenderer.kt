/*
 * Declares a GIF exporter whose MemeExporter listener is mutable and may be null.
 */
package app.meme.render

import android.util.SizeF
import net.syririx.mematic.editor.share.MemeExporter

/** Renders a video meme to a GIF file and tells its listener how far it got and how it ended. */
interface GifRenderer {
    val rendering: Boolean
    var listener: MemeExporter?

    fun render(sizeToFit: SizeF, outputPath: String)
}
