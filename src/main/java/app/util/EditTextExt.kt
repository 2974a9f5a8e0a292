/*
 * Selects the first occurrence of a given string within the field's text.
 */
package app.util

import android.widget.EditText

fun EditText.selectText(s: String?) {
    if (s == null) return

    val i = text.toString().indexOf(s)
    if (i >= 0) setSelection(i, i + s.length)
}
