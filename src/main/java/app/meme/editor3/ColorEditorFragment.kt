package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.collage.Background
import app.collage.BackgroundElement
import app.collage.BorderFill
import app.collage.ColorCollection
import app.collage.HSBColor
import app.collage.Layer
import app.meme.editor.EditorContext
import app.ui.binding.ColorMixerFragmentBinding
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.PropertyAdapters
import app.util2.UnexpectedState
import app.util2.setDebouncedClickListener
import editor.overlay.ColorMixerDelegate
import editor.overlay.ColorPaletteCallbacks
import net.syririx.mematic.editor.captions.ColorMixer
import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.editor.captions.ColorPickerFragment

/**
 * Edits the background fill color of a layer through a palette and a mixer. The mixer edits the
 * selected collection slot.
 */
class ColorEditorFragment(
    meme: Layer,
    private val editorContext: EditorContext,
) : EditorPanelFragment(), ColorMixerDelegate, ColorPaletteCallbacks {
    private val meme: Layer = meme
    lateinit var binding: ColorMixerFragmentBinding
    private var paletteFragment = ColorPickerFragment(
        false,
        false,
        editorContext,
        true
    )

    /**
     * Throws while the fragment is built if the editor context has no color collection.
     */
    private val colorCollection: ColorCollection =
        editorContext.colorCollection ?: throw IllegalStateException("ColorCollection not set")

    private val colorKeyPath: KeyPath =
        PropertyAdapters.composeSourceWithSetter(Layer::background, Background::fill)

    private fun syncPaletteSelection() {
        // Cleared first, so a fill with no matching swatch leaves nothing highlighted.
        paletteFragment.setSelectedIndex(null)
        val bg = PropertyAdapters.getWith(meme, colorKeyPath) as? BackgroundElement.BackgroundContent.FillContent ?: return
        val colorValue = bg.border?.color ?: return
        paletteFragment.buildOptions().forEachIndexed { index, item ->
            // Scanning stops at the first option that is not a color swatch
            val swatch = item as? ColorPalette.ColorOption.ColorSwatchItem ?: return
            // A swatch with no color also ends the scan.
            val swatchColor = swatch.hsbColor ?: return
            if (colorValue == swatchColor) {
                paletteFragment.setSelectedIndex(index)
                return
            }
        }
    }

    private fun updateMixer() {
        // The mixer can only edit a collection slot. Without one it is disabled and shows the
        // default color.
        binding.colorMixer.state = if (paletteFragment.hasCollectionSelection()) {
            ColorMixer.State.enabled
        } else {
            ColorMixer.State.disabled
        }
        binding.colorMixer.setColor(
            paletteFragment.getSelectedHsbColor() ?: HSBColor.defaultColor()
        )
    }

    override fun onColorChanged(colorMixer: ColorMixer, hsbColor: HSBColor) {
        // With no slot selected, nothing is written to the collection or the meme.
        val index = paletteFragment.selectedCollectionIndex() ?: run {
            UnexpectedState()
            return
        }
        // Updates the stored slot and the layer fill together, so the palette and the meme agree.
        colorCollection.setColorAt(index, hsbColor)

        binding.colorMixer.setColor(hsbColor)

        PropertyAdapters.setWith(meme, colorKeyPath, BorderFill.ColorBorderFill(hsbColor))
        NotificationBus.postEvent(MemeEvent.memeDidChange)
    }

    override fun onPaletteSelected(colorPaletteFragment: ColorPickerFragment, selectedIndex: Int?) {
        val hsbColor = colorPaletteFragment.getSelectedHsbColor() ?: run {
            // A selection without a color changes only the mixer, never the meme.
            updateMixer()
            return
        }
        PropertyAdapters.setWith(meme, colorKeyPath, BorderFill.ColorBorderFill(hsbColor))
        NotificationBus.postEvent(MemeEvent.memeDidChange)
        updateMixer()
    }

    override fun onPaletteItemChanged(colorPaletteFragment: ColorPickerFragment, index: Int) {
    }

    override fun getSelectedColor(colorPaletteFragment: ColorPickerFragment): HSBColor? {
        // Expects the fill at this path to be a BorderFill; any other value makes the cast throw.
        return (PropertyAdapters.getWith(meme, colorKeyPath) as BorderFill).color
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ColorMixerFragmentBinding.inflate(LayoutInflater.from(context))

        binding.includedLayout.title.setText(R.string.caption_tool_colors)
        binding.includedLayout.closeButton.setDebouncedClickListener {
            close()
        }

        paletteFragment.setListener(this)
        binding.colorMixer.setDelegate(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childFragmentManager.beginTransaction()
            .replace(app.R.id.paletteFragment, paletteFragment, "ColorPaletteFragment")
            .commit()

        // Must run before updateMixer, which reads the palette selection made here.
        syncPaletteSelection()
        updateMixer()

        view.addOnLayoutChangeListener { changedView, _, _, _, _, _, _, _, _ ->
            updateLayout(changedView)
        }
    }
}
