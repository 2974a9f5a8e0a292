/*
 * Holds a font name and size with a two-element JSON array form, plus helpers that measure a
 * font's extra line spacing and look up a fixed baseline offset by name.
 */
package app.collage

import android.graphics.Paint
import app.resources.DrawableLoader
import net.syririx.mematic.helpers.FontRegistry
import org.json.JSONArray

data class Font(val name: String, var size: Float = 10f) {
    fun toJson(): Any {
        val json = JSONArray()
        json.put(name)
        json.put(size)
        return json
    }

    fun copy(): Font = Font(name, size)
    fun withSize(size: Float): Font = Font(name, size)

    /**
     * Reading passes the stored name through FontRegistry.toFileName, so the name read back can
     * differ from the one toJson wrote.
     */
    constructor(json: Any):
            this(FontRegistry.toFileName((json as JSONArray).getString(0)!!),
                json.getDouble(1).toFloat())

    companion object {
        /** Extra space between lines, as a fraction of the size: the font's own leading. */
        fun extraLineSpacing(font: Font): Float {
            val paint = Paint()
            paint.typeface = DrawableLoader.loadTypeface(font.name)
            paint.textSize = font.size
            // A size of zero or below returns 0 instead of dividing by it.
            return if (font.size > 0f) paint.fontMetrics.leading / font.size else 0f
        }

        fun getBaselineOffset(font: Font): Float {
            // Any name not listed here gets an offset of 0.
            return when (font.name) {
                "ostrichsans_heavy" -> 0.3f
                "oflgoudystm_italic", "prata_regular", "opensans_semibolditalic", "opensans_italic" ->
                    -0.1f

                "opensans_light" -> -0.15f
                "unifrakturcook_bold" -> -0.25f
                "droid_sans" -> 0.25f
                "crimson" -> 0.2f
                "nimbussans_bold" -> 0.15f
                else -> 0.0f
            }
        }
    }
}
