package net.syririx.mematic.helpers

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** The app's fonts in res/font, by the names that memes store. */
class FontRegistry(private val context: Context) {
    private val typefaces = HashMap<String, Typeface>()

    /** The typeface of the font of that name, else the system font. */
    fun typeface(name: String): Typeface = typefaces.getOrPut(name) { load(name) ?: Typeface.DEFAULT }

    private fun load(name: String): Typeface? {
        val id = context.resources.getIdentifier(toFileName(name), "font", context.packageName)
        return if (id == 0) null else ResourcesCompat.getFont(context, id)
    }

    companion object {
        val instance: FontRegistry by lazy { FontRegistry(App.appContext) }

        /** A font's file name in res/font: "Droid Sans" and "droid-sans" give droid_sans. */
        fun toFileName(name: String): String = name.lowercase().replace(' ', '_').replace('-', '_')
    }
}
