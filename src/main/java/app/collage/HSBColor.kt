/*
 * Represents a color as hue, saturation and brightness, with hue stored as a fraction of the full
 * circle, and converts it to Android color ints and a three-number JSON array. The companion
 * supplies fixed, tinted and random colors used as defaults. The palette methods let an HSBColor
 * act as its own color type, always with an actual color present.
 */
package app.collage

import android.graphics.Color
import app.geometry.AlphaConverter
import app.geometry.GeometryUtils
import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.editor.captions.ColorTypeProtocol
import org.json.JSONArray
import kotlin.random.Random

data class HSBColor(val hue: Float, val saturation: Float, val brightness: Float) : ColorTypeProtocol {
    fun toJson(): Any {
        val json = JSONArray()
        json.put(hue)
        json.put(saturation)
        json.put(brightness)
        return json
    }

    fun copy(): HSBColor = HSBColor(hue, saturation, brightness)

    /**
     * Expects an array of at least three numbers in the order toJson writes them; a different type
     * fails the cast and a short array makes getDouble throw.
     */
    constructor(json: Any) :
            this((json as JSONArray).getDouble(0).toFloat(),
                json.getDouble(1).toFloat(),
                json.getDouble(2).toFloat())

    fun getColor(): Int = getColor(1f)

    /**
     * Hue is scaled to degrees, rounded and clamped to 0..360 before HSVToColor, so hue 0.5
     * becomes 180; saturation and brightness pass through unchanged, and alpha is converted by
     * AlphaConverter.
     */
    fun getColor(alpha: Float): Int {
        return Color.HSVToColor(
            AlphaConverter.toAlpha(alpha),
            floatArrayOf(
                GeometryUtils.clampFloat(
                    value = Math.rint((hue * 360f).toDouble()).toFloat(),
                    min = 0f,
                    max = 360f
                ), saturation, brightness
            )
        )
    }

    companion object {
        fun white(): HSBColor = HSBColor(0.0f, 0.0f, 1.0f)
        fun black(): HSBColor = HSBColor(0.0f, 0.0f, 0.0f)
        fun blue(): HSBColor = HSBColor(210f / 360f, 0.85f, 0.9f)
        /** Shadows, borders and backgrounds. */
        fun defaultColor(): HSBColor = black()
        /** The caption cells of collages, under their default captions. */
        val captionCellColor: HSBColor = white()
        /** Captions over pictures. */
        fun defaultTextColor(): HSBColor = white()
        /** Text boxes and the areas around pictures. */
        fun defaultFill(): HSBColor = white()
        fun defaultShade(): HSBColor = white()
        /**
         * Built once from warm, at full brightness with a 24 degree hue.
         */
        val orange: HSBColor = warm(1.0f)
        fun gray(brightness: Float): HSBColor = HSBColor(24f / 360f, 0.01f, brightness)
        fun warm(brightness: Float): HSBColor = HSBColor(24f / 360f, 0.96f, brightness)
        /**
         * Since nextFloat lies in [0, 1), saturation falls between 0.7 and 1 and brightness is
         * always full.
         */
        fun randomColor(): HSBColor {
            return HSBColor(
                hue = Random.nextFloat(),
                saturation = Random.nextFloat() * 0.3f + 0.7f,
                brightness = 1f
            )
        }
        val ACCENT: HSBColor = HSBColor(13f / 360f, 1.0f, 0.89f)
    }

    override fun colorOption(): ColorPalette.ColorOption = ColorPalette.ColorOption.ColorSwatchItem(this.copy())
    override fun optionalColor(): HSBColor = copy()
    override fun withColor(color: HSBColor): HSBColor = color.copy()
    /**
     * Only a swatch yields a color, and it is returned without copying, unlike withColor.
     */
    override fun withOption(option: ColorPalette.ColorOption): HSBColor? = when (option) {
        is ColorPalette.ColorOption.PresetOption,
        is ColorPalette.ColorOption.NoneColorOption,
        is ColorPalette.ColorOption.DefaultColorOption -> null
        is ColorPalette.ColorOption.ColorSwatchItem -> option.color
    }
}
