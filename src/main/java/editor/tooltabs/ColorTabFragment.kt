/*
 * Lets the user edit a color stored on prop at colorKeyPath and, when activationKeyPath is given,
 * switch it off through a Boolean at that path. The hosted ColorPickerFragment reports picks to
 * onSelectionChanged, which writes the option back with setWith; the expanded button or a long
 * press opens a ColorSwatchFragment in the host drawer, whose picks arrive in onColorChanged.
 * Every write posts memeDidChange. selectCurrentPaletteOption mirrors prop into the picker and
 * does nothing before binding exists, so updateMeme before the view is created only stores the new
 * prop.
 */
package editor.tooltabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.HSBColor
import app.meme.editor.DrawerHost
import app.meme.editor.EditorContext
import app.meme.editor3.ColorPaletteListener
import app.meme.editor3.ColorSwatchFragment
import app.meme.editor3.ImageToolButton
import app.resources.DrawableLoader
import app.ui.binding.FragmentContainerBinding2
import app.util2.KeyPath
import app.util2.Logger
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.getWith
import app.util2.setDebouncedClickListener
import app.util2.setWith
import editor.overlay.ColorPaletteCallbacks
import net.syririx.mematic.R
import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.editor.captions.ColorPickerFragment
import net.syririx.mematic.editor.captions.ColorTypeProtocol

/// Tool tab that edits a color property. The palette fragment is shown in innerContainer and an
/// extra button opens the swatch drawer.
class ColorTabFragment(
    name: String,
    icon: Int,
    private var prop: Any?,
    private val colorKeyPath: KeyPath,
    colorPathChangesIfPaletteChanged: Boolean,
    private val activationKeyPath: KeyPath?,
    private val editorContext: EditorContext
) : ToolTabFragment(), ColorPaletteListener, ColorPaletteCallbacks {
    override val name: String = name

    override val icon = DrawableLoader.getDrawable(icon)
    override val height: Float
        get() = 60f
    lateinit var binding: FragmentContainerBinding2

    private val paletteFragment = ColorPickerFragment(
        activationKeyPath != null,
        false,
        editorContext,
        true)

    /**
     * Receives onColorTabReady once, the first time a view is created, after expandedButton
     * exists.
     */
    var listener: ColorTabListener? = null
    /**
     * Built on the first onViewCreated and kept for later views; its enabled state follows whether
     * the picker has a collection selected.
     */
    var expandedButton: ImageToolButton? = null
        private set

    private fun collectionTapped() {
        // With no collection selected nothing opens; refreshButtonEnabled keeps the button
        // disabled in that state.
        paletteFragment.selectedCollectionIndex()?.let {
            showColorDrawer(it)
        }
    }

    private fun refreshButtonEnabled() {
        expandedButton?.let {
            it.isEnabled = paletteFragment.hasCollectionSelection()
        }
    }

    override fun onColorLongPressed(picker: ColorPickerFragment, collectionIndex: Int) {
        showColorDrawer(collectionIndex)
    }

    fun updateMeme(meme: Any?) {
        this.prop = meme
        selectCurrentPaletteOption()
    }

    // Changes the selection to reflect prop.
    private fun selectCurrentPaletteOption() {
        if (!::binding.isInitialized) {
            return
        }
        // Cleared first so that if no option matches, nothing stays selected; the loop stops at
        // the first match.
        paletteFragment.setSelectedIndex(null)
        for ((index, option) in paletteFragment.buildOptions().withIndex()) {
            // The off option is chosen only when an activation path exists and holds false;
            // otherwise the loop moves on and compares the stored color's option with each other
            // entry.
            if (option == ColorPalette.ColorOption.DefaultColorOption) {
                // Inactive colors select the off option.
                if (activationKeyPath != null && !(getWith(prop, activationKeyPath) as Boolean)) {
                    paletteFragment.setSelectedIndex(index)
                    break
                }
            } else if ((getWith(prop, colorKeyPath) as ColorTypeProtocol).colorOption() == option) {
                paletteFragment.setSelectedIndex(index)
                break
            }
        }
        // Runs after the loop so the button tracks the new selection, including the cleared case.
        refreshButtonEnabled()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        this.binding = FragmentContainerBinding2.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Add the expanded button.
        if (expandedButton == null) {
            // Created only once, so recreating the view neither adds a second click handler nor
            // notifies the listener again.
            expandedButton = ImageToolButton(requireContext()).apply {
                image = DrawableLoader.getDrawable(R.drawable.ic_side_menu)
                setDebouncedClickListener { collectionTapped() }
            }
            // Refresh the selection now that the button exists.
            selectCurrentPaletteOption()
            listener?.onColorTabReady(this)
        }

        // replace keeps a single picker in the container across view recreation; the listener is
        // set right after the commit is queued.
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, paletteFragment, "ColorPaletteFragment").commit();
        paletteFragment.listener = this
    }

    private fun showColorDrawer(collectionIndex: Int) {
        // Without a color collection no drawer opens. The drawer reports back through
        // onColorChanged.
        editorContext.colorCollection?.let {
            // The swatch drawer gets the whole collection and the chosen index, and opens only
            // when the context is a DrawerHost.
            val colors = ColorSwatchFragment(it, collectionIndex)
            colors.setListener(this)
            (context as? DrawerHost)?.openDrawer(colors, null)
        }
    }

    // Called when the user picks a color option in the collection view.
    override fun onSelectionChanged(colorPaletteFragment: ColorPickerFragment, index: Int?) {
        // A null index, meaning no selection, writes nothing and posts no event.
        index?.let {
            // Translate the collectionIndex to a ColorOption.
            val paletteOption = colorPaletteFragment.buildOptions()[index]

            // Changes the meme for each type of palette option.
            when (paletteOption) {
                is ColorPalette.ColorOption.DefaultColorOption -> {
                    // Off: the activation is switched off.
                    if (this.activationKeyPath != null) {
                        setWith(prop, activationKeyPath, false)
                    } else {
                        Logger("Off shouldn't be selectable if no activationKeyPath is provided.")
                    }
                }
                is ColorPalette.ColorOption.NoneColorOption,
                is ColorPalette.ColorOption.ColorSwatchItem -> {
                    // Activate.
                    if (this.activationKeyPath != null) {
                        // Activation is set before the color so picking a color after off switches
                        // the color back on.
                        setWith(prop, activationKeyPath, true)
                    }
                    // Check that the same type is being stored.
                    (getWith(prop, colorKeyPath) as ColorTypeProtocol).withOption(paletteOption)?.let {
                        setWith(prop, colorKeyPath, it)
                    } ?: run {
                        Logger("Unexpected ColorType.")
                    }
                }
                is ColorPalette.ColorOption.PresetOption -> {
                    // No value is written here, yet the button refresh and the change event below
                    // still run.
                    Logger("Unexpected option type.")
                }
            }
            refreshButtonEnabled()
            NotificationBus.post(MemeEvent.memeDidChange)
        }
    }

    override fun requestCurrentColor(picker: ColorPickerFragment): HSBColor? {
        // The stored color may have no concrete color, in which case the picker receives null.
        return (getWith(prop, colorKeyPath) as ColorTypeProtocol).optionalColor()
    }

    // Called when the user selects a new color in the swatch picker.
    override fun onColorChanged(drawer: ColorSwatchFragment, color: HSBColor) {
        // withColor builds a value of the stored color's own type from the drawer's pick; the
        // activation flag and picker selection are left as they are.
        val newColor = (getWith(prop, colorKeyPath) as ColorTypeProtocol).withColor(color)
        setWith(prop, colorKeyPath, newColor)
        NotificationBus.post(MemeEvent.memeDidChange)
    }
}
