/*
 * The mixer passes itself and the new colour in HSB form.
 */
package editor.overlay

import app.collage.HSBColor
import net.syririx.mematic.editor.captions.ColorMixer

/** Told when the user mixes a new colour. */
interface ColorMixerDelegate {
    fun onColorChanged(mixer: ColorMixer, color: HSBColor)
}
