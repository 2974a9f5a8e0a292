/*
 * Installs a DebouncedClickListener on a view, with a default 500 ms delay.
 */
package app.util2

import android.view.View

fun View.setDebouncedClickListener(
    delayMillis: Long = 500,
    performClick: (View) -> Unit
) {
    setOnClickListener(DebouncedClickListener(delayMillis, performClick))
}
