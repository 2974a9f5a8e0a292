/*
 * Edits one slot of a color collection. The mixer starts from colorCollection[colorIndex], and
 * each change is written back to that slot. The change is then echoed to the mixer and forwarded
 * to an optional listener. onViewCreated adds a selected swatch at the header's left edge that
 * previews the slot's color.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.ColorCollectionProtocol
import app.collage.HSBColor
import app.meme.editor.BaseFragment
import app.ui.binding.ColorMixerBinding
import app.util2.setDebouncedClickListener
import editor.overlay.ColorMixerDelegate
import net.syririx.mematic.R
import net.syririx.mematic.editor.captions.ColorMixer
import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.editor.captions.ColorSwatchButton

class ColorSwatchFragment(private val colorCollection: ColorCollectionProtocol, private val colorIndex: Int) : BaseFragment(), ColorMixerDelegate {
  /**
   * Optional; while null, color changes are not reported.
   */
  private var listener: ColorPaletteListener? = null

  lateinit var binding: ColorMixerBinding

  fun setListener(listener: ColorPaletteListener?) {
    this.listener = listener
  }

  private var headerSwatch: ColorSwatchButton? = null

  override fun onColorChanged(colorMixer: ColorMixer, color: HSBColor) {
    // The collection is updated before the listener is told, so the listener reads the new color
    // from it.
    colorCollection.setColor(colorIndex, color)
    binding.colorMixer.setColor(color)
    listener?.onColorChanged(this, color)

    // headerSwatch is null until onViewCreated has run, and then the preview swatch is skipped.
    headerSwatch?.option = ColorPalette.ColorOption.ColorSwatchItem(color)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = ColorMixerBinding.inflate(LayoutInflater.from(context))

    binding.includedLayout.imageView.setDebouncedClickListener { close() }

    binding.colorMixer.delegate = this
    // Starts from the slot's stored color, and the mixer is always enabled because the slot is
    // editable.
    binding.colorMixer.setColor(colorCollection[colorIndex])
    binding.colorMixer.setState(ColorMixer.State.enabled)

    binding.includedLayout.textView.setText(R.string.customize_color_title)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val colorView = ColorSwatchButton(requireContext(), null)
    val stack = binding.includedLayout.linearLayout

    // The preview swatch goes on the header's left edge.
    attachToEdge(stack, colorView, BaseFragment.Edge.left)

    colorView.isSelected = true

    val color = colorCollection[colorIndex]
    colorView.option = ColorPalette.ColorOption.ColorSwatchItem(color)

    // Stored only after its option is set, so later mixer changes update an already-filled swatch.
    this.headerSwatch = colorView

    view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> onViewLayoutChanged(v) }
  }
}
