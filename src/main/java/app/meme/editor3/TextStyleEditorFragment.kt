/*
 * Edits a text item's border through a tab bar: an off tab, a border color tab, a stroke width
 * slider and, for preset texts only, a shadow opacity slider. The selected tab index doubles as
 * the border switch. Choosing index 0 clears hasBorder and any other index sets it, while
 * refreshTabs moves the selection to match an incoming text's border. onCreateView builds the tabs
 * and onViewCreated builds the tab bar from them, so updateText and accepts work only once the
 * view exists. Choosing a tab redraws the text and posts a change event.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.ItemBorder
import app.collage.TextAttributes
import app.collage.TextItem
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util.getResourceString
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.composeGetterWithSetter
import app.util2.composeSourceWithSetter
import app.util2.setDebouncedClickListener
import editor.tooltabs.ColorTabFragment
import editor.tooltabs.ColorTabListener
import editor.tooltabs.SliderToolTab
import editor.tooltabs.TextTabFragment
import editor.tooltabs.ToolTabFragment
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R

class TextStyleEditorFragment(
    private var text: TextItem,
    private val editorContext: EditorContext
) : BaseFragment(), ToolTabHost, ColorTabListener {
    private lateinit var toolTabBarFragment: ToolTabsFragment
    private lateinit var offTab: TextTabFragment
    private lateinit var colorTab: ColorTabFragment
    private lateinit var widthTab: SliderToolTab
    private lateinit var opacityTab: SliderToolTab
    /**
     * Computed once from the text given at construction. It fixes whether the shadow tab is in the
     * bar, and accepts compares incoming texts against it.
     */
    private val isPreset = DatabaseHelper.isPreset(text)
    lateinit var binding: FragmentContainerBinding

    /**
     * Shows the color tab's expanded button only while the color tab is the current tab; it does
     * nothing when the tab has no such button yet.
     */
    private fun updateColorVisibility() {
        val colorTabImageButton = colorTab.expandedButton ?: return
        val currentFragment = toolTabBarFragment.currentFragment
        colorTabImageButton.visibility = if (currentFragment !== colorTab) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * When the text has a border, the selection leaves the off tab: index 0 moves to 1 and any
     * other index stays. Without one it goes to the off tab. The tabs are then rebound to the
     * current text.
     */
    private fun refreshTabs() {
        val hasBorder = text.attributes.hasBorder
        if (hasBorder) {
            val selectedIndex = toolTabBarFragment.selectedIndex
            if (selectedIndex == 0) {
                toolTabBarFragment.selectedIndex = 1
            }
        } else {
            toolTabBarFragment.selectedIndex = 0
        }
        colorTab.updateMeme(text)
        widthTab.updateValue(text)
        opacityTab.updateValue(text)

        updateColorVisibility()
    }

    fun updateText(value: TextItem) {
        text = value
        refreshTabs()
    }

    /**
     * Only the opacity tab may open, and it exists only in the preset tab set, so for other texts
     * no tab opens.
     */
    override fun canOpenFragment(
        toolTabBarFragment: ToolTabsFragment,
        fragment: ToolTabFragment
    ): Boolean {
        return fragment == opacityTab
    }

    override fun onToolChanged(
        toolTabBarFragment: ToolTabsFragment,
        index: Int
    ) {
        toolTabBarFragment.selectedIndex = index
        // Tab 0 is the off tab. Choosing it removes the text's border and any other tab adds it.
        // The redraw and the change event let other views pick up the new state.
        text.attributes.hasBorder = index != 0
        text.invalidate()
        NotificationBus.post(MemeEvent.memeDidChange)

        // The new tab may have become, or stopped being, the color tab, so the button's visibility
        // is checked again.
        updateColorVisibility()
    }

    /**
     * Called with the color tab once it has an expanded button. It pins the button to the right
     * edge of the header's linear layout and applies the same visibility rule as
     * updateColorVisibility.
     */
    override fun onColorTabReady(colorTabFragment: ColorTabFragment) {
        val colorTabImageButton = colorTabFragment.expandedButton ?: return
        attachToEdge(
            binding.includedLayout.linearLayout,
            colorTabImageButton, BaseFragment.Edge.right
        )

        val currentFragment = toolTabBarFragment.currentFragment
        colorTabImageButton.visibility = if (currentFragment !== colorTabFragment) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutInflater = LayoutInflater.from(context)
        binding = FragmentContainerBinding.inflate(layoutInflater)

        val offTitle = String.getResourceString(R.string.border)
        offTab = TextTabFragment(offTitle)

        val colorTitle = resources.getString(R.string.border_color)

        // Property path for the border color: the text, then its attributes, then the border, then
        // the border's color.
        val colorProperty = TextItem::attributes.composeSourceWithSetter(
            TextAttributes::border
        )
        val textColorProperty = colorProperty.composeGetterWithSetter(
            ItemBorder::color
        )
        colorTab = ColorTabFragment(
            colorTitle, R.drawable.style_text_color,
            text,
            textColorProperty,
            false,
            null,
            editorContext
        )
        // Registers this fragment as the color tab's ColorTabListener.
        colorTab.listener = this

        val strokeWidth = String.getResourceString(R.string.stroke_width)

        val strokeProperty = TextItem::attributes.composeSourceWithSetter(TextAttributes::border)
        val strokeWidthProperty = strokeProperty.composeGetterWithSetter(ItemBorder::width)
        // Eighteen stroke widths: steps of 1 up to 6, steps of 2 up to 20, then steps of 5 up to
        // 40. 0 is a selectable width.
        val strokeValues = arrayOf(
            0.0f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 8.0f,
            10.0f, 12.0f, 14.0f, 16.0f, 18.0f, 20.0f, 25.0f, 30.0f, 35.0f, 40.0f)
        widthTab = SliderToolTab(
            strokeWidth, R.drawable.style_text_width,
            text,
            strokeWidthProperty,
            strokeValues
        )

        val shadow = String.getResourceString(R.string.shadow)

        val shadowProperty = TextItem::attributes.composeSourceWithSetter(TextAttributes::border)
        val shadowOpacityProperty = shadowProperty.composeGetterWithSetter(ItemBorder::opacity)

        // Shadow opacity choices run from 1/20 to 20/20: 0.05, 0.10 … 1.0, which is twenty values
        // with no zero.
        val shadowRawValues = IntRange(1, 20).toList()
            .map { curveValue ->
                curveValue.toFloat() / 20.0f
            }.toTypedArray()
        opacityTab = SliderToolTab(
            shadow, R.drawable.style_text_shadow,
            text,
            shadowOpacityProperty,
            shadowRawValues
        )

        binding.includedLayout.textView.setText(R.string.button_text)

        binding.includedLayout.imageView.setDebouncedClickListener {
            close()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Preset texts get four tabs, with the shadow tab at index 3. Other texts get three tabs
        // and no shadow tab. In both sets, index 0 is the off tab.
        toolTabBarFragment = if (isPreset) {
            ToolTabsFragment(
                arrayOf(
                    offTab,
                    colorTab,
                    widthTab,
                    opacityTab
                )
            )
        } else {
            ToolTabsFragment(
                arrayOf(
                    offTab,
                    colorTab,
                    widthTab
                )
            )
        }

        // commit schedules the transaction instead of running it at once, so the tab bar may not
        // be attached yet when setListener, the selection and refreshTabs run.
        val tx = childFragmentManager.beginTransaction()
        tx.replace(R.id.fragment_container, toolTabBarFragment, "ToolTabBarFragment")
        tx.commit()

        toolTabBarFragment.setListener(this)
        // Selection starts at 0. refreshTabs then moves it to 1 if the text already has a border.
        toolTabBarFragment.selectedIndex = 0
        refreshTabs()

        val layoutListener = View.OnLayoutChangeListener { changedView, _, _, _, _, _, _, _, _ ->
            onViewLayoutChanged(changedView)
        }
        view.addOnLayoutChangeListener(layoutListener)
    }

    override fun accepts(target: Any): Boolean {
        if (target is TextItem) {
            // A modified text whose preset state differs from the tab set's is not taken over
            val textModified = DatabaseHelper.isModified(target)
            // Example: this fragment was opened on a preset text, and the new target is modified
            // and not preset, so the target is refused. An unmodified target is taken whatever its
            // preset state.
            if (textModified) {
                val presetStatePreserved = isPreset == DatabaseHelper.isPreset(target)
                if (!presetStatePreserved) {
                    return false
                }
            }
            updateText(target)
            return true
        }
        // Any target that is not a TextItem is refused.
        return false
    }

    /**
     * Adds nothing to the inherited behavior.
     */
    override fun onTabBarAttached(tabsFragment: ToolTabsFragment) {
        super.onTabBarAttached(tabsFragment)
    }
}
