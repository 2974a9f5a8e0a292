/*
 * Lets the palette work with any colour setting: colorOption gives the option to select, and
 * withOption and withColor return the setting that a pick makes.
 */
package net.syririx.mematic.editor.captions

import app.collage.HSBColor

/** A colour setting that the colour palette can show and change. */
interface ColorTypeProtocol {
    /** The palette option that shows this setting. */
    fun colorOption(): ColorPalette.ColorOption

    fun optionalColor(): HSBColor?

    /** The setting for a picked option; null when the option does not apply. */
    fun withOption(option: ColorPalette.ColorOption): ColorTypeProtocol?

    fun withColor(color: HSBColor): ColorTypeProtocol
}
