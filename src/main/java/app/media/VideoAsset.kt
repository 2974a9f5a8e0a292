/*
 * Reads a video's duration and a thumbnail near its start when it is constructed. It also holds a
 * trim range, from startTime to endTime, that begins as the whole video. Construction throws
 * NoSuchFieldException if the duration or the thumbnail is missing. The retriever is released
 * whether or not that happens. Equality and hashing use only uri and identifier, so changing the
 * trim range does not affect them.
 */
package app.media

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import java.io.File
import net.syririx.mematic.helpers.App

class VideoAsset(
        val uri: Uri,
        val identifier: String) {

    val thumbnail: Bitmap

    private val duration: Long

    var startTime = 0L
    var endTime: Long

    init {
        // The file check only writes a log line; it does not affect loading.
        val file = File(uri.toString())
        if (file.exists()) {
            Log.e("test", "file exists")
        }

        // read duration and create thumbnail

        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(App.appContext, uri)

            val durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?: throw NoSuchFieldException("Couldn't initialize Video: No duration given.")

            // The duration metadata is in milliseconds. toLong throws NumberFormatException if the
            // string is not numeric.
            duration = durationString.toLong()
            endTime = duration

            // getFrameAtTime takes microseconds, and 0 with OPTION_CLOSEST asks for the frame
            // nearest the start.
            thumbnail = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
                    ?: throw NoSuchFieldException("Couldn't initialize Video: Thumbnail generation failed.")
        } finally {
            // Runs on success and on every throw above, so the retriever is always released.
            retriever.release()

        }
    }

    fun getDuration(): Long {
        // Returns the trimmed length, not the full duration. For example, a start of 1000 and an
        // end of 5000 give 4000.
        return endTime - startTime
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoAsset) return false

        if (uri != other.uri) return false
        if (identifier != other.identifier) return false

        return true
    }

    override fun hashCode(): Int {
        return uri.hashCode() * 31 + identifier.hashCode()
    }

    override fun toString(): String {
        return "Video(uri=$uri, identifier=$identifier)"
    }

    companion object
}
