/*
 * Loads a JSON object from a UTF-8 file and writes one back as UTF-8 text.
 */
package app.util2

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import org.json.JSONObject

abstract class Store {

    companion object {

        fun readJson(path: String): JSONObject {
            val stream = FileInputStream(File(path))
            val reader = InputStreamReader(stream, Charsets.UTF_8)
            // use closes the reader and its stream even when parsing throws a JSONException.
            return reader.use { JSONObject(it.readText()) }
        }

        fun writeJson(json: JSONObject, path: String) {
            val file = File(path)
            if (!file.exists()) {
                file.createNewFile()
            }
            // FileOutputStream truncates the file, so the old content is fully replaced. The
            // parent directory must already exist, or createNewFile throws.
            FileOutputStream(file).use { outputStream ->
                outputStream.write(json.toString().toByteArray(Charsets.UTF_8))
            }
        }
    }
}
