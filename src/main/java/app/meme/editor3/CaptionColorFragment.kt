/*
 * Edits the fill color of one background element, chosen by colorIndex, of a layer through a child
 * ColorPickerFragment and a ColorMixer. Choosing a palette entry writes a ColorBorderFill into
 * that element, posts memeDidChange and refreshes the mixer. Moving the mixer also rewrites the
 * selected slot of the shared color collection. onViewCreated inserts the palette, then preselects
 * the entry matching the current fill, then syncs the mixer.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.HSBColor
import app.collage.Layer
import app.collage.BackgroundElement
import app.collage.BorderFill
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.ColorMixerFragmentBinding
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import editor.overlay.ColorPaletteCallbacks
import editor.overlay.ColorMixerDelegate
import net.syririx.mematic.R
import net.syririx.mematic.editor.captions.ColorMixer
import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.editor.captions.ColorPickerFragment

class CaptionColorFragment(private val meme: Layer, private val colorIndex: Int, private val editorContext: EditorContext) : BaseFragment(), ColorMixerDelegate, ColorPaletteCallbacks {
  private val captionPalette = ColorPickerFragment(false, false, editorContext, false)
  /**
   * Throws during construction when the editor context has no color collection, so the fragment
   * cannot exist without one.
   */
  private val colorCollection = editorContext.colorCollection ?: throw IllegalStateException("ColorCollection not set")

  /**
   * Assigned in onCreateView; mixer callbacks that arrive before then would throw on access.
   */
  lateinit var binding: ColorMixerFragmentBinding

  // Selects the palette entry matching the current fill color
  private fun selectPaletteColor()
  {
    // getOrNull plus the safe casts mean an out-of-range index, non-fill content or a fill without
    // a color all end at the return below without changing the selection.
    val currentColor =
      (meme.background.elements.getOrNull(colorIndex)
            ?.content as? BackgroundElement.BackgroundContent.FillContent)
          ?.fill
          ?.optionalColor()
    val c = currentColor ?: return

    // Cleared first so that a color with no matching swatch leaves nothing selected.
    captionPalette.setSelectedIndex(null)
    var i = 0
    // i counts positions in buildOptions(); if the current color equals the third swatch, i is 2
    // when the match is found.
    for (o in captionPalette.buildOptions()) {
      // The loop stops at the first option that is not a ColorSwatchItem, so only the leading run
      // of swatches is compared.
      val color = (o as? ColorPalette.ColorOption.ColorSwatchItem)?.color ?: break
      if(c == color)
      {
        captionPalette.setSelectedIndex(i)
        break
      }
      i += 1
    }
  }

  private fun refreshColorMixer()
  {
    // The mixer is editable only when the selection is a slot of the color collection; otherwise
    // it is disabled and shows the selected or default color.
    this.binding.colorMixer.setState(if(captionPalette.hasCollectionSelection()) ColorMixer.State.enabled else ColorMixer.State.disabled)
    this.binding.colorMixer.setColor(captionPalette.getSelectedHsbColor() ?: HSBColor.defaultColor())
  }

  override fun onColorChanged(colorMixer: ColorMixer, color: HSBColor) {
    // Mixer edits are dropped unless a collection slot is selected.
    val i = captionPalette.selectedCollectionIndex() ?: return

    colorCollection.setColor(i, color)

    binding.colorMixer.setColor(color)

    // Replaces the element's content with a new fill, and the event lets observers redraw.
    meme.background.elements[colorIndex].content = BackgroundElement.BackgroundContent.FillContent(BorderFill.ColorBorderFill(color))
    NotificationBus.post(MemeEvent.memeDidChange)
  }

  override fun onSelectionChanged(colorPaletteFragment: ColorPickerFragment, index: Int?) {
    val color = colorPaletteFragment.getSelectedHsbColor()

    // A selection without a color leaves the element unchanged and only resyncs the mixer.
    if(color == null)
    {
      this.refreshColorMixer()
      return
    }

    meme.background.elements[colorIndex].content = BackgroundElement.BackgroundContent.FillContent(BorderFill.ColorBorderFill(color))
    NotificationBus.post(MemeEvent.memeDidChange)

    this.refreshColorMixer()
  }

  override fun requestCurrentColor(colorPaletteFragment: ColorPickerFragment): HSBColor? {
    // Non-fill content and NoBorderFill both report no current color.
    return when(val fill = (meme.background.elements[colorIndex].content as? BackgroundElement.BackgroundContent.FillContent)?.fill) {
      null -> null
      is BorderFill.NoBorderFill -> null
      is BorderFill.ColorBorderFill -> fill.color
    }
  }

  /**
   * Long presses are ignored here.
   */
  override fun onColorLongPressed(colorPaletteFragment: ColorPickerFragment, index: Int) {
  }


  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = ColorMixerFragmentBinding.inflate(LayoutInflater.from(context))

    binding.includedLayout.textView.setText(R.string.color_picker_popover_title)

    binding.includedLayout.imageView.setDebouncedClickListener { close() }

    // Set before the palette is attached in onViewCreated, so its first callbacks reach this
    // fragment.
    captionPalette.listener = this

    binding.colorMixer.delegate = this

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // commit() schedules the transaction, so the next two calls act on the palette object before
    // its view exists.
    childFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, captionPalette, "ColorPaletteFragment").commit()

    selectPaletteColor()

    refreshColorMixer()

    view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> onViewLayoutChanged(v) }
  }
}
