package editor.overlay

import app.collage.HSBColor
import net.syririx.mematic.editor.captions.ColorPickerFragment

/** The owner of a colour palette, told of its choices. */
interface ColorPaletteCallbacks {
    /** A saved colour was long-pressed, to be tuned. */
    fun onColorLongPressed(picker: ColorPickerFragment, collectionIndex: Int)

    /** The colour that the add button saves. */
    fun requestCurrentColor(picker: ColorPickerFragment): HSBColor?

    /** The selected option changed, or none is selected. */
    fun onSelectionChanged(picker: ColorPickerFragment, index: Int?)
}
