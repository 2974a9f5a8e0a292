package net.syririx.mematic.helpers

import android.content.Context
import app.collage.Font
import app.collage.FontDescription
import app.collage.MemeType

/** The app's fonts in res/font, by the names that memes store. */
class FontRegistry(private val context: Context) {
    /** The font of that name if the app has it, else the default font of the meme style. */
    fun resolveFont(name: String, style: String): Font {
        val known = context.resources.getIdentifier(toFileName(name), "font", context.packageName) != 0
        return Font(if (known) toFileName(name) else STYLE_FONTS[style] ?: "nimbussans_bold")
    }

    companion object {
        private val STYLE_FONTS = mapOf("quote" to "crimson")

        /** The fonts that the font list offers, each with its title and the size it is shown at. */
        private val FONTS = arrayOf(
            FontDescription("nimbussans_bold", "Nimbus Sans", 20f, null),
            FontDescription("anton", "Anton", 22f, null),
            FontDescription("montserrat_bold", "Montserrat", 18f, null),
            FontDescription("opensans_light", "Open Sans Light", 20f, null),
            FontDescription("crimson", "Crimson", 22f, null),
            FontDescription("droid_sans", "Droid Sans", 20f, null),
        )

        /** Each style's own font, which stays free beside nimbussans_bold without a subscription. */
        private val STYLE_FREE_FONTS = mapOf(
            MemeType.adviceAnimal to "anton",
            MemeType.adviceAnimalBars to "anton",
            MemeType.billboard to "opensans_light",
            MemeType.quote to "crimson",
            MemeType.demotivational to "crimson",
        )

        val instance: FontRegistry by lazy { FontRegistry(App.appContext) }

        /** A font's file name in res/font: "Droid Sans" and "droid-sans" give droid_sans. */
        fun toFileName(name: String): String = name.lowercase().replace(' ', '_').replace('-', '_')

        /** How the font list shows a font; a font it does not know shows its name at the usual size. */
        fun getFontDescription(name: String): FontDescription =
            FONTS.firstOrNull { it.name == toFileName(name) } ?: FontDescription(name, name, 20f, null)

        /** The fonts the font list offers for the style. */
        fun getFontsForStyle(style: MemeType): Array<Font> = FONTS.map { Font(it.name) }.toTypedArray()

        /** The names of the style's fonts that can be picked without a subscription. */
        fun getFallbackFonts(style: MemeType): Array<String> =
            listOfNotNull("nimbussans_bold", STYLE_FREE_FONTS[style]).distinct().toTypedArray()
    }
}
