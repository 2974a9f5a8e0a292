/*
 * Edits a layer's background fill color by pairing a palette child fragment with a color mixer.
 * When the view is created, the palette is installed as a child fragment, its selection is matched
 * to the layer's current fill, and the mixer is enabled only when the selection belongs to the
 * editable color collection. Picking a swatch writes that color into the layer's background, while
 * moving the mixer rewrites the selected collection slot and the background together; both paths
 * post memeDidChange. The binding is lateinit, so the callbacks depend on onCreateView having run
 * first.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.Background
import app.collage.BorderFill
import app.collage.ColorCollectionProtocol
import app.collage.HSBColor
import app.collage.Layer
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.ColorMixerFragmentBinding
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.composeSourceWithSetter
import app.util2.getWith
import app.util2.setDebouncedClickListener
import app.util2.setWith
import editor.overlay.ColorMixerDelegate
import editor.overlay.ColorPaletteCallbacks
import net.syririx.mematic.editor.captions.ColorMixer
import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.R
import net.syririx.mematic.editor.captions.ColorPickerFragment

class ColorEditorFragment(
    meme: Layer,
    private val editorContext: EditorContext,
) : BaseFragment(), ColorMixerDelegate, ColorPaletteCallbacks {
    private val meme: Layer = meme
    lateinit var binding: ColorMixerFragmentBinding
    private var paletteFragment = ColorPickerFragment(
        false,
        false,
        editorContext,
        true
    )

    /**
     * Resolved at construction, so a missing collection makes creating the fragment throw rather
     * than surfacing later in onColorChanged.
     */
    private val colorCollection: ColorCollectionProtocol =
        editorContext.colorCollection ?: throw IllegalStateException("ColorCollection not set")

    /**
     * Every read and write of the fill color below goes through this one path from the layer's
     * background.
     */
    private val colorKeyPath: KeyPath =
        Layer::background.composeSourceWithSetter(Background::backgroundOrDefault)

    private fun syncPaletteSelection() {
        // Cleared first so that nothing stays highlighted when the fill is not a BorderFill or has
        // no color.
        paletteFragment.setSelectedIndex(null)
        val bg = getWith(meme, colorKeyPath) as? BorderFill ?: return
        val colorValue = bg.optionalColor() ?: return
        // The first equal swatch wins. With options [red swatch, non-swatch, green swatch] and a
        // green fill, the scan ends at the second option and nothing is selected.
        paletteFragment.buildOptions().forEachIndexed { index, item ->
            // Scanning stops at the first option that is not a color swatch
            val swatch = item as? ColorPalette.ColorOption.ColorSwatchItem ?: return
            val swatchColor = swatch.color
            if (colorValue == swatchColor) {
                paletteFragment.setSelectedIndex(index)
                return
            }
        }
    }

    private fun updateMixer() {
        // The mixer is editable only when a collection slot is selected, because onColorChanged
        // drops changes that have no collection index.
        binding.colorMixer.setState(if (paletteFragment.hasCollectionSelection()) {
            ColorMixer.State.enabled
        } else {
            ColorMixer.State.disabled
        })
        binding.colorMixer.setColor(
            paletteFragment.getSelectedHsbColor() ?: HSBColor.defaultColor()
        )
    }

    override fun onColorChanged(colorMixer: ColorMixer, hsbColor: HSBColor) {
        // Without a collection slot, a mixer change updates neither the collection nor the layer.
        val index = paletteFragment.selectedCollectionIndex() ?: return
        colorCollection.setColor(index, hsbColor)

        binding.colorMixer.setColor(hsbColor)

        setWith(meme, colorKeyPath, BorderFill.ColorBorderFill(hsbColor))
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    override fun onSelectionChanged(colorPaletteFragment: ColorPickerFragment, selectedIndex: Int?) {
        // A cleared or colorless selection leaves the layer untouched and only refreshes the
        // mixer.
        val hsbColor = colorPaletteFragment.getSelectedHsbColor() ?: run {
            updateMixer()
            return
        }
        setWith(meme, colorKeyPath, BorderFill.ColorBorderFill(hsbColor))
        NotificationBus.post(MemeEvent.memeDidChange)
        updateMixer()
    }

    override fun onColorLongPressed(colorPaletteFragment: ColorPickerFragment, index: Int) {
    }

    override fun requestCurrentColor(colorPaletteFragment: ColorPickerFragment): HSBColor? {
        // This uses a hard cast, unlike syncPaletteSelection, so a background value that is not a
        // BorderFill throws ClassCastException here.
        return (getWith(meme, colorKeyPath) as BorderFill).optionalColor()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ColorMixerFragmentBinding.inflate(LayoutInflater.from(context))

        binding.includedLayout.textView.setText(R.string.caption_tool_colors)
        binding.includedLayout.imageView.setDebouncedClickListener {
            close()
        }

        // Both delegates are wired before onViewCreated attaches the palette, so palette and mixer
        // callbacks reach this fragment.
        paletteFragment.listener = this
        binding.colorMixer.delegate = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, paletteFragment, "ColorPaletteFragment")
            .commit()

        // The selection is synced before updateMixer, so the mixer's enabled state and color
        // reflect the matched swatch.
        syncPaletteSelection()
        updateMixer()

        view.addOnLayoutChangeListener { changedView, _, _, _, _, _, _, _, _ ->
            onViewLayoutChanged(changedView)
        }
    }
}
