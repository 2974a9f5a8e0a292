/*
 * Copies whatever a content Uri points to into a "mirror" folder under the app's private files
 * directory and hands back the copy as a VideoAsset. The init block creates that folder, and on
 * failure it only reports to Bugsnag and Analytics, so construction never throws. Each copy gets a
 * fresh UUID name, so mirroring the same source twice yields two separate files. One shared
 * instance is published through the companion by register(), and requireInstance() throws until
 * that has happened. deleteMirrorDirectory() removes the folder together with every copy in it.
 */
package app.media2

import android.net.Uri
import android.util.Log
import app.analytics.Analytics
import app.media.VideoAsset
import com.bugsnag.android.Bugsnag
import net.syririx.mematic.helpers.App
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class MediaMirror {
    ////////////////////////////////////////////////////////////////////////////
    //// PROPERTIES ///////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    private var mirrorPath: String

    ////////////////////////////////////////////////////////////////////////////
    //// LIFE CYCLE ///////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    init {
        val path = App.appContext.filesDir.path + File.separator + "mirror"
        val folder = File(path)
        if (!folder.exists()) {
            // mkdir creates only the last path segment, which is enough here because filesDir
            // already exists.
            if (!folder.mkdir()) {
                Bugsnag.leaveBreadcrumb("Couldn't create mirror directory")
                Analytics.reportError(FileSystemException(folder), "Couldn't create mirror directory")
            }
        }
        mirrorPath = path
    }

    ////////////////////////////////////////////////////////////////////////////
    //// HELPERS //////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    private fun copyUriToFile(
        uri: Uri,
        destinationFile: File,
    ) {
        try {
            // A null stream makes the method return quietly, before any destination file is
            // created.
            val inputStream = App.appContext.contentResolver.openInputStream(uri) ?: return
            inputStream.use {
                FileOutputStream(destinationFile).use { outputStream ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var read: Int
                    // `also` stores the byte count so that each write covers only the bytes just
                    // read, which may be fewer than the buffer holds; -1 marks the end of the
                    // stream.
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        outputStream.write(buffer, 0, read)
                    }
                }
            }
        } catch (e: Exception) {
            // Every failure is logged and swallowed, so callers get no signal that the copy is
            // missing or incomplete.
            Log.e("e", "Error copying file", e)
        }
    }

    // Main Mirror
    fun mirrorSource(sourceUri: Uri): VideoAsset {
        val fileId = UUID.randomUUID().toString()
        // The extension is always .mp4, whatever the source content is.
        val destinationFile = File(mirrorPath, "$fileId.mp4")

        copyUriToFile(sourceUri, destinationFile)

        val fileUri = Uri.fromFile(destinationFile)
        // The asset's id matches the file name without its extension, which links the VideoAsset
        // back to its file on disk.
        return VideoAsset(fileUri, fileId)
    }

    ////////////////////////////////////////////////////////////////////////////
    //// DELETION /////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    fun deleteMirrorDirectory() {
        val folder = File(mirrorPath)
        if (!folder.exists()) {
            return
        }
        // deleteRecursively returns false if any entry could not be removed, and some files may
        // already be gone by then.
        if (!folder.deleteRecursively()) {
            Bugsnag.leaveBreadcrumb("Couldn't delete mirror directory")
            Analytics.reportError(FileSystemException(folder), "Couldn't delete mirror directory")
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //// REGISTER /////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    fun register() {
        // Calling this again replaces the earlier instance.
        instance = this
    }

    companion object {
        ////////////////////////////////////////////////////////////////////////////
        //// REFERENCE INSTANCE ///////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////////
        private var instance: MediaMirror? = null

        fun requireInstance() = instance ?: throw Exception("No Media Data Manager registered")
    }
}
