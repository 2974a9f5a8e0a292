/*
 * Reports the tuned colour along with the drawer it came from.
 */
package app.meme.editor3

import app.collage.HSBColor

/** Told when the user tunes a saved colour in the swatch drawer. */
interface ColorPaletteListener {
    fun onColorChanged(drawer: ColorSwatchFragment, color: HSBColor)
}
