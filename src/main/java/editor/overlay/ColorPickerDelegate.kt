package editor.overlay

import net.syririx.mematic.editor.captions.ColorPalette

/** The owner of a colour palette view, told of taps, long presses and deletions of its options. */
interface ColorPickerDelegate {
    /** Whether the option at index may be deleted (a saved colour). */
    fun canRemoveOption(colorPalette: ColorPalette, index: Int): Boolean

    /** The option at index was long-pressed. */
    fun onOptionLongPressed(colorPalette: ColorPalette, index: Int)

    /** The option at index was tapped. The palette leaves the selection to its owner. */
    fun onOptionSelected(colorPalette: ColorPalette, index: Int)

    /** The option at index is to be deleted. */
    fun onOptionDeleted(colorPalette: ColorPalette, index: Int)
}
