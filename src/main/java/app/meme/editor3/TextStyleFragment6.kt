/*
 * Edits the backdrop fill of a text item through a two-tab bar. A color tab is bound to
 * attributes.fill.color with a hasFill toggle, and a slider tab is bound to
 * attributes.fill.opacity. accepts takes only text items whose box type is flowBackdrop and swaps
 * them in through setText, which pushes the item into both tabs. The tabs are built in
 * onCreateView and the bar in onViewCreated; refreshTabs reads all three lateinit fields, so
 * setText needs both steps done first. memeDidChange events keep the opacity tab enabled only
 * while a fill exists. The color tab's expanded button sits on the title bar and is visible only
 * while the color tab is current.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.ItemFill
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

class TextStyleFragment6(
    private var text: TextItem,
    private val editorContext: EditorContext
) : BaseFragment(), ToolTabHost, ColorTabListener {

    lateinit var binding : FragmentContainerBinding
    /**
     * Built in onViewCreated from arrayOf(colorTab, opacityTab), so the color tab is index 0 and
     * the opacity tab is index 1.
     */
    private lateinit var toolTabBarFragment: ToolTabsFragment
    private lateinit var colorTab: ColorTabFragment
    private lateinit var opacityTab: SliderToolTab

    private fun onMemeDidChange() {
        // A meme change may have turned the fill on or off, so the opacity tab's enabled state is
        // checked again.
        updateOpacityTabEnabled()
    }

    private fun updateColorTabVisibility() {
        val button = colorTab.expandedButton
        // A null expanded button is skipped and nothing changes.
        if (null != button) {
            button.visibility = if (toolTabBarFragment.currentFragment != colorTab) View.GONE else View.VISIBLE
        }
    }
    
    // enable the opacity tab only while the text has a fill
    private fun updateOpacityTabEnabled() {
        // Index 1 is the opacity tab because of the array order in onViewCreated.
        toolTabBarFragment.setTabEnabled(1, text.attributes.hasFill)
    }

    // push the current text item into the tabs and refresh the tab bar state
    private fun refreshTabs() {
        // Uses lateinit tabs and the bar, so it throws if called before onViewCreated has run.
        colorTab.updateMeme(text)
        opacityTab.updateValue(text)

        updateColorTabVisibility()
        updateOpacityTabEnabled()
    }

    fun setText(value: TextItem) {
        text = value
        refreshTabs()
    }

    override fun accepts(selectable: Any): Boolean {
        // Anything that is not a TextItem, or a text box of another style, is declined and the
        // current text stays.
        val textItem = selectable as? TextItem ?: return false
        if (textItem.getBoxType() != TextAttributes.TextStyle.flowBackdrop) {
            return false
        }
        setText(textItem)
        return true
    }

    // Fragment lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentContainerBinding.inflate(LayoutInflater.from(context))

        // initialize the color tab
        val colorTitle = resources.getString(R.string.text_style_color_title)
        // Adapter for the path attributes, then fill, then color on the text item, handed to the
        // color tab.
        val colorPropertyAdapter = TextItem::attributes.composeSourceWithSetter(
            TextAttributes::fill
        ).composeGetterWithSetter(
            ItemFill::color
        )
        // Lets the color tab switch attributes.hasFill, the flag that gates the opacity tab.
        val hasFillPropertyAdapter = TextItem::attributes.composeSourceWithSetter(
            TextAttributes::hasFill
        )
        colorTab = ColorTabFragment(colorTitle, R.drawable.ic_color, text, colorPropertyAdapter, false, hasFillPropertyAdapter, editorContext)
        colorTab.listener = this

        // initialize the background opacity tab
        val opacityTitle = String.getResourceString(R.string.text_style_backdrop_opacity_title)
        val opacityPropertyAdapter = TextItem::attributes.composeSourceWithSetter(
            TextAttributes::fill
        ).composeGetterWithSetter(
            ItemFill::opacity
        )
        // The slider stops are 0.05, 0.10 and so on up to 1.00, from 1 through 20 each divided by
        // 20. An opacity of 0 is not offered.
        opacityTab = SliderToolTab(opacityTitle, R.drawable.ic_flow_opacity, text, opacityPropertyAdapter, (1..20).toList().map { it.toFloat() / 20 }.toTypedArray())

        binding.includedLayout.textView.setText(R.string.button_text_done)
        val doneButton = binding.includedLayout.imageView
        doneButton.setDebouncedClickListener {
            close()
        }

        // Every later meme change re-evaluates whether the opacity tab is enabled.
        NotificationBus.observe(MemeEvent.memeDidChange, this) { onMemeDidChange() }
        return binding.root
    }

    // Fragment lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tab order fixes the indices used by setTabEnabled and selectedIndex.
        toolTabBarFragment = ToolTabsFragment( arrayOf(colorTab, opacityTab) )
        val transaction = childFragmentManager.beginTransaction()
        // commit only schedules the transaction, so the bar is configured below before it is
        // attached.
        transaction.replace(R.id.fragment_container, toolTabBarFragment,"ToolTabBarFragment").commit()
        toolTabBarFragment.setListener(this)
        // Opens on the color tab, index 0.
        toolTabBarFragment.selectedIndex = 0
        // Runs after the bar exists, because refreshTabs calls into toolTabBarFragment.
        refreshTabs()
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            onViewLayoutChanged(v)
        }
    }

    override fun canOpenFragment(toolTabBarFragment : ToolTabsFragment, fragment : ToolTabFragment) : Boolean {
        // Only the opacity tab gets true; the color tab gets false.
        return if (fragment == opacityTab) true else false
    }

    override fun onToolChanged(toolTabBarFragment : ToolTabsFragment, index : Int) {
        toolTabBarFragment.selectedIndex = index
        // Re-checks the expanded button against whichever tab is now current.
        updateColorTabVisibility()
    }

    override fun onColorTabReady(colorTabFragment : ColorTabFragment) {
        // A color tab without an expanded button has nothing to attach.
        val button = colorTabFragment.expandedButton ?: return
        val titleStack = binding.includedLayout.linearLayout
        // Puts the button at the right edge of the title bar's linear layout.
        attachToEdge(titleStack, button, BaseFragment.Edge.right)
        // Same rule as updateColorTabVisibility, since this can arrive while another tab is
        // current.
        button.visibility = if (toolTabBarFragment.currentFragment != colorTabFragment) View.GONE else View.VISIBLE
    }
}
