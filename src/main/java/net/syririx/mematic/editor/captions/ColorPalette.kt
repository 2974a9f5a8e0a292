package net.syririx.mematic.editor.captions

import app.collage.HSBColor

/** The row of colour options to pick from. */
class ColorPalette {
    sealed class ColorOption {
        class ColorSwatchItem(val color: HSBColor) : ColorOption()
        object DefaultColorOption : ColorOption()
        object NoneColorOption : ColorOption()
        /** Adds a colour; a pro preset is locked while unpaid. */
        class PresetOption(val isPro: Boolean) : ColorOption()
    }
}
