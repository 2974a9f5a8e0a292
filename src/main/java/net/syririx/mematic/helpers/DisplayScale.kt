package net.syririx.mematic.helpers

/** The screen's density: dp times scale() gives pixels. */
object DisplayScale {
    fun scale(): Float = App.appContext.resources.displayMetrics.density
}
