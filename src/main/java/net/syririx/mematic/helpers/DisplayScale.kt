package net.syririx.mematic.helpers

import android.util.SizeF

/** The screen's density (dp times scale() gives pixels) and its height in pixels. */
object DisplayScale {
    fun scale(): Float = App.appContext.resources.displayMetrics.density

    fun screenHeight(): Int = App.appContext.resources.displayMetrics.heightPixels

    /** A size to fit an export into, given landscape. */
    class Target(val size: SizeF)
}
