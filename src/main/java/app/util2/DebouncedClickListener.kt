/*
 * Wraps a click callback so that after an accepted click, later clicks are dropped until
 * enableAgain sets the flag back to true.
 */
package app.util2

import android.view.View

class DebouncedClickListener(
    private val delayMillis: Long,
    private val performClick: (View) -> Unit
) : View.OnClickListener {

    private var enabled = true

    override fun onClick(v: View) {
        if (enabled) {

            // The flag is cleared before performClick runs, so clicks arriving during the callback
            // are ignored.
            enabled = false
            v.postDelayed(ReenableRunnable(this), delayMillis)

            performClick(v)
        }
    }

    companion object {

        fun enableAgain(listener: DebouncedClickListener) {
            listener.enabled = true
        }

    }

}
