/*
 * Presents a palette of caption colours and turns taps, long presses and deletions into changes to
 * a shared colour collection and to a selected position. buildOptions rebuilds the whole list on
 * every call. collectionIndex maps a palette position back to a collection position by subtracting
 * the leading entries that headerCount counts, so the two must agree on that layout. The selection
 * is kept here as a palette position, pushed to the palette view once the view exists, and
 * reported to the listener. Collection and upgrade events trigger a rebuild while the view lives.
 */
package net.syririx.mematic.editor.captions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.collage.ColorCollectionProtocol
import app.collage.HSBColor
import app.ui.binding.ColorPaletteBinding
import app.meme.editor.EditorContext
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.ColorSwatchItem
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.DefaultColorOption
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.NoneColorOption
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.PresetOption
import app.util2.MemeEvent
import app.util2.NotificationBus
import editor.overlay.ColorPaletteCallbacks
import editor.overlay.ColorPickerDelegate
import app.paywall.SubscriptionDialog
import app.paywall.UpgradeManager

class ColorPickerFragment(
    private val showDefaultOption: Boolean,
    private val showNoneOption: Boolean,
    editorContext: EditorContext,
    private val showProSection: Boolean,
) : Fragment(), ColorPickerDelegate {
    /**
     * Null when the editor has no colour collection; adding, removing and listing stored colours
     * are then all skipped.
     */
    private val colorStore: ColorCollectionProtocol? = editorContext.colorCollection

    /**
     * Position in the full option list, not in the collection.
     */
    private var selectedIndex: Int? = null

    var listener: ColorPaletteCallbacks? = null

    /**
     * Counts the entries ahead of the collection colours: the black and blue swatches, plus the
     * Default and None entries when they are shown. With both flags on this gives 4.
     */
    private fun headerCount(): Int {
        var result = 2

        if (showNoneOption) {
            result += 1
        }

        if (showDefaultOption) {
            result += 1
        }

        return result
    }

    private fun reloadOptions() {
        binding.palette.options = buildOptions()
    }

    /**
     * Returns null for the trailing preset entry and for every leading entry. With both flags on
     * and three stored colours the list has 8 entries, so index 7 is the preset and index 5 maps
     * to collection position 1.
     */
    private fun collectionIndex(index: Int): Int? {
        if (index == buildOptions().size - 1) {
            return null
        }

        if (index < headerCount()) {
            return null
        }

        return index - headerCount()
    }

    fun hasCollectionSelection() = selectedCollectionIndex() != null

    /**
     * The selection is stored even before the view exists, because binding is not set yet;
     * onViewCreated applies it later.
     */
    fun setSelectedIndex(index: Int?) {
        selectedIndex = index
        if (view != null) {
            binding.palette.selectedIndex = selectedIndex
        }
    }

    /**
     * Only collection colours can be removed or long-pressed; fixed swatches and presets map to
     * null.
     */
    override fun canRemoveOption(
        colorPalette: ColorPalette,
        index: Int,
    ) = collectionIndex(index) != null

    override fun onOptionLongPressed(
        colorPalette: ColorPalette,
        index: Int,
    ) {
        collectionIndex(index)?.let {
            listener?.onColorLongPressed(this, it)
        }
    }

    /**
     * A pro preset opens the paywall and leaves the selection unchanged. A free preset adds a
     * colour and selects it. Any other entry is selected directly.
     */
    override fun onOptionSelected(
        colorPalette: ColorPalette,
        index: Int,
    ) {
        val options = buildOptions()

        (options[index] as? PresetOption)?.let { presetOption ->
            if (presetOption.isPro) {
                val paywall = SubscriptionDialog()
                paywall.feature = "Colors"
                paywall.show(parentFragmentManager.beginTransaction(), "SubscriptionDialog")
            } else {
                val nextColor = listener?.requestCurrentColor(this)

                // Black, blue or no colour from the listener would repeat a fixed swatch or add
                // nothing, so a random colour is stored instead.
                if (nextColor != null && nextColor != HSBColor.black() && nextColor != HSBColor.blue()) {
                    colorStore?.addColor(nextColor)
                } else {
                    colorStore?.addColor(HSBColor.randomColor())
                }

                reloadOptions()

                // After the rebuild this is the slot just before the trailing preset.
                setSelectedIndex(buildOptions().size - 2)
            }
        } ?: setSelectedIndex(index)

        // Sent for every tap, including the paywall case where the selection did not change.
        listener?.onSelectionChanged(this, selectedIndex)
    }

    override fun onOptionDeleted(
        colorPalette: ColorPalette,
        index: Int,
    ) {
        collectionIndex(index)?.let {
            colorStore?.removeColor(it)
            // A selection after the deleted entry shifts down one place so it keeps pointing at
            // the same colour. The listener is told only when something was selected.
            selectedIndex?.let { selectionIndex ->
                if (selectionIndex == index) {
                    setSelectedIndex(null)
                } else if (selectionIndex > index) {
                    setSelectedIndex(selectionIndex - 1)
                }

                listener?.onSelectionChanged(this, selectedIndex)
            }

            reloadOptions()
        }
    }

    lateinit var binding: ColorPaletteBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ColorPaletteBinding.inflate(inflater, container, false)

        binding.palette.delegate = this

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        reloadOptions()

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        NotificationBus.observe(MemeEvent.colorCollectionDidChange, viewLifecycleOwner) { reloadOptions() }
        NotificationBus.observe(MemeEvent.upgradesDidUpdate, viewLifecycleOwner) { reloadOptions() }

        binding.palette.selectedIndex = selectedIndex
    }

    private fun shouldShowProUpsell(): Boolean {
        val subscriptionStatus = UpgradeManager.hasActiveSubscription()

        return showProSection && !subscriptionStatus
    }

    fun buildOptions(): List<ColorOption> {
        val result = mutableListOf<ColorOption>()

        if (showDefaultOption) {
            result.add(DefaultColorOption)
        }

        if (showNoneOption) {
            result.add(NoneColorOption)
        }

        result.add(ColorSwatchItem(HSBColor.black()))
        result.add(ColorSwatchItem(HSBColor.blue()))

        // With the pro section enabled and no active subscription, the stored colours are replaced
        // by a single pro preset. With no store the list ends at the blue swatch.
        if (shouldShowProUpsell()) {
            result.add(PresetOption(true))
        } else {
            colorStore?.let { store ->
                result.addAll(store.colors.map { ColorSwatchItem(it) })
                result.add(PresetOption(false))
            }
        }

        return result
    }

    /**
     * Yields a colour only when the selected entry is a swatch; Default, None and preset entries
     * give null.
     */
    fun getSelectedHsbColor(): HSBColor? {
        return selectedIndex?.let {
            (buildOptions()[it] as? ColorSwatchItem)?.color
        }
    }

    fun selectedCollectionIndex() = selectedIndex?.let { collectionIndex(it) }
}
