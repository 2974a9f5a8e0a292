/*
 * Edits the box style of a text item through four tool tabs: fill color, opacity, padding and
 * corner radius. onCreateView builds each tab around a property path into the item's attributes,
 * so every tab reads and writes one field of the current text. onViewCreated hosts the tabs in a
 * tab bar inside the child fragment manager. Replacing the text through accepts or setText, or a
 * meme-change event, refreshes the tabs; the opacity tab is enabled only while the text has a
 * fill, and the color tab's expanded button is shown only while that tab is selected.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.ItemFill
import app.collage.ItemFrame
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
import editor.tooltabs.ToolTabFragment
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R

@Suppress("PrivatePropertyName")
class TextStyleFragment5(text: TextItem, private val editorContext: EditorContext) : BaseFragment(), ToolTabHost, ColorTabListener {
    /**
     * Mutable copy of the constructor argument so setText can swap the edited item; tabs learn of
     * a new item only through pushTextToTabs.
     */
    private var text: TextItem = text
    private lateinit var toolTabBarFragment: ToolTabsFragment
    private lateinit var colorTab: ColorTabFragment
    private lateinit var paddingTab: SliderToolTab
    private lateinit var cornersTab: SliderToolTab
    private lateinit var opacityTab: SliderToolTab
    lateinit var binding : FragmentContainerBinding

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the root is returned below and attached by the fragment
        // system.
        binding = FragmentContainerBinding.inflate(LayoutInflater.from(context))

        val colorToolTitle = resources.getString(R.string.fill_color_long)
        // Reads and writes attributes.fill.color, while the path on the next line reaches
        // attributes.hasFill.
        val colorPath = TextItem::attributes.composeSourceWithSetter(TextAttributes::fill).composeGetterWithSetter(ItemFill::color)
        val enableColorTabPath = TextItem::attributes.composeSourceWithSetter(TextAttributes::hasFill)
        colorTab = ColorTabFragment(
            colorToolTitle,
            R.drawable.ic_palette_gradient,
            text,
            colorPath,
            false,
            enableColorTabPath,
            editorContext
        ).apply {
            listener = this@TextStyleFragment5
        }

        val paddingToolTitle = String.getResourceString(R.string.padding)
        val paddingPath = TextItem::attributes.composeSourceWithSetter(TextAttributes::frame).composeGetterWithSetter(ItemFrame::padding)
        // Dividing 0..20 by 10 gives 21 steps: 0.0, 0.1, … 2.0.
        val paddingRange: Array<Float> = (0..20).map { it / (10.0f) }.toTypedArray()

        paddingTab = SliderToolTab(
            paddingToolTitle,
            R.drawable.ic_margin_24px,
            text,
            paddingPath,
            paddingRange
        )

        val cornersToolTitle = String.getResourceString(R.string.corners)
        val cornersPath = TextItem::attributes.composeSourceWithSetter(TextAttributes::frame).composeGetterWithSetter(ItemFrame::cornerRadius)
        // Stepping by 5 gives 21 values: 0, 5, … 100.
        val cornersRange: Array<Float> = (0..100 step 5).map { it.toFloat() }.toTypedArray()
        cornersTab = SliderToolTab(
            cornersToolTitle,
            R.drawable.ic_corners_24px,
            text,
            cornersPath,
            cornersRange
        )

        val opacityToolTitle = String.getResourceString(R.string.opacity)
        val opacityPath = TextItem::attributes.composeSourceWithSetter(TextAttributes::fill).composeGetterWithSetter(ItemFill::opacity)
        // Starting at 1 gives 20 values, 0.05 to 1.0, so the slider never reaches 0.
        val opacityRange: Array<Float> = (1..20).map { it / (20.0f) }.toTypedArray()
        opacityTab = SliderToolTab(
            opacityToolTitle,
            R.drawable.ic_opacity_24px,
            text,
            opacityPath,
            opacityRange
        )

        binding.includedLayout.textView.setText(R.string.TextTitle)
        binding.includedLayout.imageView.setDebouncedClickListener { close() }

        // A meme change only recomputes tab enablement; slider values are pushed only by
        // pushTextToTabs.
        NotificationBus.observe(MemeEvent.memeDidChange, this) { onMemeDidChange() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            // Tool Tab Bar Fragment
            val tabBarControllers = arrayOf<ToolTabFragment>(colorTab, opacityTab, paddingTab, cornersTab)

            // The array order sets the tab indices: 0 is color, 1 is opacity, 2 is padding and 3
            // is corners. selectedIndex = 0 and TEXT_FILL_TAB_INDEX both depend on it.
            toolTabBarFragment = ToolTabsFragment( tabBarControllers)

            // commit() runs asynchronously, so the listener and the selected index below are set
            // before the tab bar is attached.
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container, toolTabBarFragment, "ToolTabBarFragment").commit()

            toolTabBarFragment.setListener(this)
            toolTabBarFragment.selectedIndex = 0

        // Must follow the assignment of toolTabBarFragment, because refreshState and
        // updateColorTabVisibility read that lateinit field.
        pushTextToTabs()

        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> onViewLayoutChanged(v) }
    }

    override fun accepts(target: Any): Boolean {
        // Rejects anything that is not a TextItem, then any text whose box type is not box. An
        // accepted item replaces the edited one in place instead of opening a new editor.
        val txtFromTarget = target as? TextItem ?: return false
        if (txtFromTarget.getBoxType() != TextAttributes.TextStyle.box) {
            return false
        }
        setText(txtFromTarget)
        return true
    }

    private fun onMemeDidChange() {
        refreshState()
    }

    override fun canOpenFragment(toolTabBarFragment: ToolTabsFragment, fragment: ToolTabFragment): Boolean {
        // Only the corners and opacity tabs answer true; the color and padding tabs fall to false.
        return when (fragment) {
            cornersTab,
            opacityTab -> true
            else -> false
        }
    }

    override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, index: Int) {
        toolTabBarFragment.selectedIndex = index
        // Runs after every tab change, so the expanded button follows the new selection.
        updateColorTabVisibility()
    }

    override fun onColorTabReady(colorTabFragment: ColorTabFragment) {
        // Returns without change if the color tab has no expanded button.
        val imgButton = colorTabFragment.expandedButton ?: return
        val stackView = binding.includedLayout.linearLayout
        attachToEdge(stackView, imgButton, Edge.right)
        // Visibility is set at once because the color tab may not be current when it becomes
        // ready.
        imgButton.visibility = if (toolTabBarFragment.currentFragment == colorTabFragment) View.VISIBLE else View.GONE
    }

    override fun onTabBarAttached(toolTabBarFragment: ToolTabsFragment) {
        super<ToolTabHost>.onTabBarAttached(toolTabBarFragment)
    }

    private fun updateColorTabVisibility() {
        // A missing expanded button leaves nothing to show or hide.
        val button = colorTab.expandedButton ?: return
        val current = toolTabBarFragment.currentFragment
        val show = current == colorTab
        button.visibility = if (show) View.VISIBLE else View.GONE
    }

    // The tab at index 1 is only enabled while the text has a fill
    private fun refreshState() {
        toolTabBarFragment.setTabEnabled(TEXT_FILL_TAB_INDEX, text.attributes.hasFill)
    }

    private fun pushTextToTabs() {
        // The color tab takes the whole item through updateMeme; each slider takes it through
        // updateValue.
        colorTab.updateMeme(text)
        paddingTab.updateValue(text)
        cornersTab.updateValue(text)
        opacityTab.updateValue(text)
        // Button visibility and tab enablement are recomputed only after the tabs hold the new
        // text.
        updateColorTabVisibility()
        refreshState()
    }

    fun setText(value: TextItem) {
        this.text = value
        pushTextToTabs()
    }

    companion object {
        private const val TEXT_FILL_TAB_INDEX = 1
    }
}
