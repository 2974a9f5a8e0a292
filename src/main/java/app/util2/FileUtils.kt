/*
 * Creates directory trees and deletes files or whole directory trees by path.
 */
package app.util2

import android.util.Log
import java.io.File

object FileUtils {

    fun makeDirs(path: String): Boolean {
        return File(path).mkdirs()
    }

    fun deletePath(path: String) {
        deleteRecursively(File(path))
    }
    
    private fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            // Children go first because File.delete fails on a non-empty directory. A null listing
            // is skipped.
            file.listFiles()?.forEach { deleteRecursively(it) }
        }
        Log.i("Delete", "Deleting $file")
        file.delete()
    }
}
