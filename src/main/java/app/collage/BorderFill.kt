/*
 * Models a collage border as either no fill or a solid HSB color and maps it to and from the
 * palette's color options. Conversions mostly hand out fresh copies of the color, but
 * optionalColor returns the stored instance itself.
 */
package app.collage

import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.editor.captions.ColorTypeProtocol

sealed class BorderFill : ColorTypeProtocol {
    fun copy(): BorderFill = when (this) {
        is ColorBorderFill -> ColorBorderFill(color.copy())
        is NoBorderFill -> NoBorderFill
    }

    override fun colorOption(): ColorPalette.ColorOption = when (this) {
        is ColorBorderFill -> ColorPalette.ColorOption.ColorSwatchItem(color.copy())
        is NoBorderFill -> ColorPalette.ColorOption.NoneColorOption
    }

    override fun optionalColor(): HSBColor? = when (this) {
        is ColorBorderFill -> color
        is NoBorderFill -> null
    }

    object NoBorderFill : BorderFill()
    class ColorBorderFill(val color: HSBColor) : BorderFill()
    /**
     * Preset and default options have no border-fill form, so they give null instead of a fill.
     */
    override fun withOption(option: ColorPalette.ColorOption): BorderFill? = when (option) {
        is ColorPalette.ColorOption.PresetOption,
        is ColorPalette.ColorOption.DefaultColorOption -> null
        is ColorPalette.ColorOption.ColorSwatchItem -> ColorBorderFill(option.color.copy())
        is ColorPalette.ColorOption.NoneColorOption -> NoBorderFill
    }

    override fun withColor(color: HSBColor): BorderFill = ColorBorderFill(color.copy())

    companion object
}
