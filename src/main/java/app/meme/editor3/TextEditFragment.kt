/*
 * Builds the text-styling toolbar for one meme object: sliders for size, line spacing and letter
 * spacing, plus buttons for all caps and alignment. Each slider and button reaches the text's
 * TextAttributes through keyPath, so edits are written straight into memeObject. onCreateView must
 * run before onViewCreated, because it creates the tabs and buttons that onViewCreated places in a
 * ToolTabsFragment child. After a button edit the item is invalidated, a memeDidChange event is
 * posted and the icons are refreshed. updateMeme swaps in a new object and rebinds every slider.
 */
package app.meme.editor3

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.Font
import app.collage.MemeType
import app.collage.TextAttributes
import app.collage.TextItem
import app.meme.editor.BaseFragment
import app.ui.binding.FragmentContainerBinding
import app.util.getResourceString
import app.util2.ExpertModeSettings
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.composeGetterWithSetter
import app.util2.getWith
import app.util2.setDebouncedClickListener
import editor.tooltabs.SliderToolTab
import editor.tooltabs.ToolTabFragment
import editor.tooltabs.ToolTabButton
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment
import app.resources.DrawableLoader
import net.syririx.mematic.R

/**
 * keyPath leads from memeObject to its TextAttributes; fontScaleFactorPath is read only for the
 * quote style, where it must not be null.
 */
class TextEditFragment(
    private val memeStyle: MemeType,
    private var memeObject: Any?,
    private val keyPath: KeyPath,
    private val fontScaleFactorPath: KeyPath?
) : BaseFragment(), ToolTabHost {
    lateinit var binding: FragmentContainerBinding
    private lateinit var toolTabBarFragment: ToolTabsFragment

    private lateinit var sizeTab: SliderToolTab
    private lateinit var leadingTab: SliderToolTab
    private lateinit var trackingTab: SliderToolTab
    private lateinit var allCapsButton: ToolTabButton
    private lateinit var alignmentButton: ToolTabButton

    /**
     * Only the leading and tracking tabs may open; any other tab, including the size tab, gets
     * false.
     */
    override fun canOpenFragment(toolTabBarFragment: ToolTabsFragment, fragment: ToolTabFragment): Boolean {
        return fragment == leadingTab || fragment == trackingTab
    }

    /**
     * Mirrors the host's selection back onto the tab bar.
     */
    override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, selectedIndex: Int) {
        toolTabBarFragment.selectedIndex = selectedIndex
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentContainerBinding.inflate(LayoutInflater.from(context))
        // The size slider depends on the style; any style other than billboard, free or quote
        // throws here, so the fragment can only be built for those three.
        sizeTab = when (memeStyle) {
            MemeType.billboard, MemeType.free -> {
                // Steps widen as sizes grow: 12–46 by 2 (18 values), 48–88 by 4 (11), 92–196 by 8
                // (14, since 204 passes 200) and 216–360 by 16 (10). That gives 53 point sizes in
                // ascending order.
                val sizes = (IntRange(12, 46).step(2).toList() +
                        IntRange(48, 88).step(4).toList() +
                        IntRange(92, 200).step(8).toList() +
                        IntRange(216, 360).step(16).toList()
                        ).map { it.toFloat() }.toTypedArray()

                // Writes to Font.size inside TextAttributes.font, reached through keyPath.
                SliderToolTab(
                    String.getResourceString(R.string.accessibility_font),
                    R.drawable.icon_font,
                    memeObject,
                    keyPath.composeGetterWithSetter(TextAttributes::font).composeGetterWithSetter(Font::size),
                    sizes
                )
            }

            MemeType.quote -> {
                // Quote text is sized by a relative factor rather than an absolute font size, so a
                // null path fails here with an IllegalStateException.
                val fontScaleFactorPath =
                    checkNotNull(fontScaleFactorPath) { "fontScaleFactorPath must be provided for quote style." }

                // 13 scale factors around 1.0, running from 0.6 up to 1.65.
                val sizes = arrayOf(
                    0.6f, 0.66f, 0.73f, 0.79f, 0.86f, 0.93f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.65f
                )
                SliderToolTab(
                    String.getResourceString(R.string.accessibility_font),
                    R.drawable.icon_font,
                    memeObject,
                    fontScaleFactorPath,
                    sizes
                )
            }

            else -> error("Unsupported meme style")
        }
        // 24 multipliers from -0.40 to 0.75 in 0.05 steps; for example, -40 becomes -40/100 =
        // -0.4.
        val multipliers = (IntRange(-40, 75).step(5).toList()).map { it.toFloat() / 100 }.toTypedArray()
        leadingTab = SliderToolTab(
            String.getResourceString(R.string.accessibility_adjust_line_spacing),
            R.drawable.icon_leading,
            memeObject,
            keyPath.composeGetterWithSetter(TextAttributes::lineSpacing),
            multipliers
        )


        // Evenly spaced tracking steps, extended by a few extra values and kept in ascending order.
        val trackingValues = (IntRange(-100, 100).step(10).toList()).map { it.toFloat() }
        // -5 and 5 add finer steps next to zero, while the larger values reach past 100 up to 300.
        // After sorting, the 29 values run from -100 to 300.
        val denseValues = arrayOf(
            -5f, 5f, 125f, 150f, 175f, 200f, 250f, 300f
        )
        val allTrackingValues = trackingValues
            .plus(denseValues)
            .sorted()
            .toTypedArray()

        trackingTab = SliderToolTab(
            String.getResourceString(R.string.accessibility_adjust_tracking),
            R.drawable.icon_tracking,
            memeObject,
            keyPath.composeGetterWithSetter(TextAttributes::letterSpacing),
            allTrackingValues
        )

        // Icons and titles are left empty here and are filled in by updateButtonIcons.
        allCapsButton = ToolTabButton(null, null, false, requireContext())
        alignmentButton = ToolTabButton(null, null, false, requireContext())

        with(binding.includedLayout) {
            textView.setText(R.string.label_text)
            // Tapping the header's image view closes the editor.
            imageView.setDebouncedClickListener(performClick = { close() })
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here, after onCreateView has created the buttons.
        allCapsButton.setDebouncedClickListener(performClick = { toggleAllCaps() })
        alignmentButton.setDebouncedClickListener(performClick = { cycleAlignment() })

        // Quote offers only the size slider and all caps. Other styles add the alignment button,
        // and expert mode also adds the leading and tracking sliders.
        toolTabBarFragment = if (memeStyle == MemeType.quote) {
            ToolTabsFragment(
                arrayOf<ToolTabFragment>(sizeTab),
                arrayOf<ToolTabButton>(allCapsButton),
            )
        } else {
            if (ExpertModeSettings.isExpertModeActive) {
                ToolTabsFragment(
                    arrayOf<ToolTabFragment>(sizeTab, leadingTab, trackingTab),
                    arrayOf<ToolTabButton>(allCapsButton, alignmentButton),
                )
            } else {
                ToolTabsFragment(
                    arrayOf<ToolTabFragment>(sizeTab),
                    arrayOf<ToolTabButton>(allCapsButton, alignmentButton),
                )
            }
        }
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, toolTabBarFragment, "ToolTabBarFragment")
            .commit()
        // The listener routes canOpenFragment and onToolChanged back to this fragment; index 0 is
        // the size tab, which comes first in every layout.
        toolTabBarFragment.setListener(this)
        toolTabBarFragment.selectedIndex = 0
        // Brings the button icons in line with the current attributes before the first tap.
        updateButtonIcons()

        view.addOnLayoutChangeListener { changedView, _, _, _, _, _, _, _, _ -> onViewLayoutChanged(changedView) }
    }

    /**
     * Accepts a new target only when its class's simple name matches that of the current object;
     * on a match it rebinds to the target and returns true. With no current object it returns
     * false.
     */
    override fun accepts(target: Any): Boolean {
        if (target == null) return false
        val currentObject = memeObject
        if (currentObject == null) return false
        if (currentObject::class.simpleName == target::class.simpleName) {
            updateMeme(target)
            return true
        } else {
            return false
        }
    }

    private fun cycleAlignment() {
        // Rotates LEFT → CENTER → RIGHT → LEFT, and any other value is left as it is. Each read
        // goes through keyPath again, and the cast throws if the path does not end at a
        // TextAttributes.
        when ((getWith(memeObject, keyPath) as TextAttributes).alignment) {
            Paint.Align.LEFT -> (getWith(memeObject, keyPath) as TextAttributes).alignment = Paint.Align.CENTER
            Paint.Align.CENTER -> (getWith(memeObject, keyPath) as TextAttributes).alignment = Paint.Align.RIGHT
            Paint.Align.RIGHT -> (getWith(memeObject, keyPath) as TextAttributes).alignment = Paint.Align.LEFT

            else -> {
            }
        }
        (this.memeObject as? TextItem)?.invalidate()
        // Only a TextItem is invalidated before this point. The posted event lets other listeners
        // react, and the icons are then refreshed to the new state.
        NotificationBus.post(MemeEvent.memeDidChange)
        updateButtonIcons()
    }

    /**
     * Flips allCaps on the attributes found through keyPath, then takes the same invalidate,
     * notify and refresh steps as cycleAlignment.
     */
    private fun toggleAllCaps() {
        (getWith(memeObject, keyPath) as TextAttributes).allCaps = !(getWith(memeObject, keyPath) as TextAttributes).allCaps
        (this.memeObject as? TextItem)?.invalidate()
        NotificationBus.post(MemeEvent.memeDidChange)
        updateButtonIcons()
    }

    private fun updateButtonIcons() {
        // Uses the filled icon when all caps is on and the outline icon when it is off.
        if ((getWith(memeObject, keyPath) as TextAttributes).allCaps) {
            allCapsButton.setIconAndTitle(
                DrawableLoader.getDrawable(R.drawable.all_caps_filled),
                String.getResourceString(R.string.accessibility_all_caps_off_label)
            )
        } else {
            allCapsButton.setIconAndTitle(
                DrawableLoader.getDrawable(R.drawable.all_caps_outline),
                String.getResourceString(R.string.accessibility_all_caps_off_label)
            )
        }

        // The icon follows the current alignment; an alignment outside the three cases leaves the
        // button as it was.
        when ((getWith(memeObject, keyPath) as TextAttributes).alignment) {
            Paint.Align.LEFT -> alignmentButton.setIconAndTitle(
                DrawableLoader.getDrawable(R.drawable.text_align_left),
                String.getResourceString(R.string.accessibility_text_alignment_label)
            )

            Paint.Align.CENTER -> alignmentButton.setIconAndTitle(
                DrawableLoader.getDrawable(R.drawable.text_align_center),
                String.getResourceString(R.string.accessibility_text_alignment_center)
            )

            Paint.Align.RIGHT -> alignmentButton.setIconAndTitle(
                DrawableLoader.getDrawable(R.drawable.text_align_right),
                String.getResourceString(R.string.accessibility_text_alignment_right)
            )

            else -> {}
        }
    }

    /**
     * Each slider re-reads its value from memeObject through its own path; leadingTab and
     * trackingTab are rebound even when the bar does not show them.
     */
    private fun bindTabs() {
        sizeTab.updateValue(memeObject)
        leadingTab.updateValue(memeObject)
        trackingTab.updateValue(memeObject)
    }

    /**
     * Replaces the edited object, then refreshes the sliders and buttons so they show its values;
     * accepts calls this on a match.
     */
    fun updateMeme(memeObject: Any?) {
        this.memeObject = memeObject
        bindTabs()
        updateButtonIcons()
    }
}
