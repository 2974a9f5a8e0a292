/*
 * Writes the message as a warning under the Mematic log tag.
 */
package app.util2

import android.util.Log

/** Logs a state that the code does not expect. */
fun Logger(message: String) {
    Log.w("Mematic", message)
}
