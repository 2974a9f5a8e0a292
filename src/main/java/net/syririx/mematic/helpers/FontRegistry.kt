package net.syririx.mematic.helpers

import android.content.Context
import app.collage.Font

/** The app's fonts in res/font, by the names that memes store. */
class FontRegistry(private val context: Context) {
    /** The font of that name if the app has it, else the default font of the meme style. */
    fun resolveFont(name: String, style: String): Font {
        val known = context.resources.getIdentifier(toFileName(name), "font", context.packageName) != 0
        return Font(if (known) toFileName(name) else STYLE_FONTS[style] ?: "nimbussans_bold")
    }

    companion object {
        private val STYLE_FONTS = mapOf("quote" to "crimson")

        val instance: FontRegistry by lazy { FontRegistry(App.appContext) }

        /** A font's file name in res/font: "Droid Sans" and "droid-sans" give droid_sans. */
        fun toFileName(name: String): String = name.lowercase().replace(' ', '_').replace('-', '_')
    }
}
