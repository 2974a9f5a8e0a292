/*
 * When run, calls DebouncedClickListener.enableAgain with the listener given at construction.
 */
package app.util2

/** Lets a DebouncedClickListener take clicks again once its delay has passed. */
class ReenableRunnable(private val listener: DebouncedClickListener) : Runnable {
    override fun run() {
        DebouncedClickListener.enableAgain(listener)
    }
}
