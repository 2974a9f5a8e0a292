/*
 * Turns a list of options into one button each, in order. The palette never changes its own
 * selection: taps go to the delegate, and only setting selectedIndex moves the highlight.
 * Rebuilding and updating both compare each button's position in the row with selectedIndex.
 */
package net.syririx.mematic.editor.captions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.collage.HSBColor
import editor.overlay.ColorPickerDelegate

/**
 * The row of colour options to pick from: one ColorSwatchButton per option, in a horizontal
 * scroller. A tap tells the delegate, which sets selectedIndex; a long press on an option that the
 * delegate may remove tells it too.
 */
class ColorPalette @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    /**
     * The options include the plain colour swatches, the fixed default and none choices, and
     * preset adders.
     */
    sealed class ColorOption {
        /** Equal when their colours are, so a setting's option can be found among the palette's. */
        data class ColorSwatchItem(val color: HSBColor) : ColorOption()
        object DefaultColorOption : ColorOption()
        object NoneColorOption : ColorOption()
        /** Adds a colour; a pro preset is locked while unpaid. */
        data class PresetOption(val isPro: Boolean) : ColorOption()
    }

    var delegate: ColorPickerDelegate? = null

    /** The options shown, in order. Setting them rebuilds the buttons and keeps selectedIndex. */
    var options: List<ColorOption> = emptyList()
        set(value) {
            field = value
            // Every button is replaced and its listeners are added again; selection state is taken
            // from the current selectedIndex.
            rebuildButtons()
        }

    /** The selected option's index, or null; an index outside the options selects nothing. */
    var selectedIndex: Int? = null
        set(value) {
            // The field is stored first, so updateSelection compares against the new value.
            field = value
            updateSelection()
        }

    private val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * An index of -1 or one past the end matches no button, so nothing shows as selected.
     */
    private fun rebuildButtons() {
        row.removeAllViews()
        options.forEachIndexed { index, option ->
            val button = ColorSwatchButton(context)
            button.option = option
            // The handlers look up the button's position in the row when they run rather than
            // using the loop index.
            button.setOnClickListener { onButtonTapped(it) }
            button.setOnLongClickListener { onButtonLongPressed(it) }
            row.addView(button)
            button.isSelected = index == selectedIndex
        }
    }

    private fun updateSelection() {
        for (i in 0 until row.childCount) {
            row.getChildAt(i).isSelected = i == selectedIndex
        }
    }

    private fun onButtonTapped(view: View) {
        val index = row.indexOfChild(view)
        // indexOfChild gives -1 for a view that is no longer in the row, and such a tap is
        // ignored.
        if (index >= 0) {
            delegate?.onOptionSelected(this, index)
        }
    }

    /** Only an option that may be removed (a saved colour) answers a long press. */
    private fun onButtonLongPressed(view: View): Boolean {
        val index = row.indexOfChild(view)
        // Returning false leaves the long press unhandled, so the button's default handling goes
        // on. Returning true consumes it.
        val delegate = delegate ?: return false
        if (index < 0 || !delegate.canRemoveOption(this, index)) {
            return false
        }
        delegate.onOptionLongPressed(this, index)
        return true
    }
}
