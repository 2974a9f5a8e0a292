package app.meme.render2

import app.collage.Font

object DashHelper {

    /**
     * Get the appropriate dash character for quote attribution based on font type
     */
    fun dashFor(font: Font): String {
        return dashCharacter(font)
    }

    /**
     * Get the appropriate dash character for quote attribution based on font type
     */
    private fun dashCharacter(font: Font): String {
        // Only the exact name unifrakturcook_bold gets a figure dash; any other name gets the en
        // dash.
        return when (font.name) {
            "unifrakturcook_bold" -> "\u2012" // U+2012 FIGURE DASH
            else -> "\u2013" // U+2013 EN DASH (default)
        }
    }
}
