/*
 * Lets the user edit the text, fill, border and shadow colors of a text item, with one color tab
 * for each, all hosted in a tool tab bar. onCreateView builds the four tabs, each around the same
 * item and an adapter that reads and writes one color through the item's attributes. onViewCreated
 * then places the tab bar, so the tabs must already exist by then. Tab selection comes back
 * through onToolChanged, which keeps only the current tab's expanded button visible. accepts lets
 * a later text item of a compatible style take over, and hands that item to every tab.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.ItemBorder
import app.collage.ItemFill
import app.collage.Shadow
import app.collage.TextAttributes
import app.collage.TextAttributes.TextStyle
import app.collage.TextItem
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.meme.editor.BaseFragment.Edge
import app.ui.binding.FragmentContainerBinding
import app.util2.composeGetterWithSetter
import app.util2.composeSourceWithSetter
import app.util2.setDebouncedClickListener
import editor.tooltabs.ColorTabFragment
import editor.tooltabs.ColorTabListener
import editor.tooltabs.ToolTabFragment
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R

class TextStyleFragment4(
    text: TextItem,
    editorContext: EditorContext
) : BaseFragment(), ToolTabHost, ColorTabListener {
    /**
     * Lazily initialized view binding
     */
    lateinit var binding: FragmentContainerBinding

    /**
     * Holds a reference to the text item, replaced when a matching style is applied
     */
    private var text: TextItem

    /**
     * Tool tab bar
     */
    private lateinit var toolTabBarFragment: ToolTabsFragment

    /**
     * Text color tab
     */
    private lateinit var textColorTab: ColorTabFragment

    /**
     * Fill color tab
     */
    private lateinit var fillColorTab: ColorTabFragment

    /**
     * Border color tab
     */
    private lateinit var borderColorTab: ColorTabFragment

    /**
     * Shadow color tab
     */
    private lateinit var shadowColorTab: ColorTabFragment

    /**
     * Computed from the constructor argument while the fragment is built, so a plain-style item
     * throws right here. The value never changes afterwards, and accepts compares each new item
     * against it.
     */
    private val initialAllowsOutline: Boolean = text.allowsOutline()
    private val editorContext: EditorContext

    init {
        this.text = text
        this.editorContext = editorContext
    }

    /**
     * Update all color tabs with a new text item
     *
     * @param newText new text item
     */
    private fun applyTextToTabs(newText: TextItem) {
        // The shared field is reassigned first, so every tab below receives this same new item.
        text = newText
        textColorTab.updateMeme(text)
        fillColorTab.updateMeme(text)
        borderColorTab.updateMeme(text)
        shadowColorTab.updateMeme(text)
    }

    /**
     * Update the visibility for tab-bar based on current selected tab
     */
    private fun updateTabVisibility() {
        // Each expanded button is visible only while its tab is the tab bar's current fragment,
        // compared by identity. A tab whose expandedButton is null is skipped.
        textColorTab.expandedButton?.run {
            visibility = if (toolTabBarFragment.currentFragment !== textColorTab) View.GONE else View.VISIBLE
        }
        fillColorTab.expandedButton?.run {
            visibility = if (toolTabBarFragment.currentFragment !== fillColorTab) View.GONE else View.VISIBLE
        }
        borderColorTab.expandedButton?.run {
            visibility = if (toolTabBarFragment.currentFragment !== borderColorTab) View.GONE else View.VISIBLE
        }
        shadowColorTab.expandedButton?.run {
            visibility = if (toolTabBarFragment.currentFragment !== shadowColorTab) View.GONE else View.VISIBLE
        }
    }

    /**
     * The nine layout bounds are ignored; only the changed view is forwarded.
     */
    private fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        onViewLayoutChanged(view)
    }

    /**
     * Whether the text's style allows the outline setting; a plain style is not expected here
     */
    fun TextItem.allowsOutline(): Boolean {
        // Box and flowBackdrop count as allowing the outline and bubble does not, so a box item
        // and a flowBackdrop item are interchangeable under accepts.
        return when (attributes.style) {
            TextStyle.plain -> throw IllegalStateException("Invalid style")
            TextStyle.box -> true
            TextStyle.flowBackdrop -> true
            TextStyle.bubble -> false
        }
    }

    /**
     * Whether the text's style can be edited with these color tabs
     */
    fun TextItem.allowsFill(): Boolean {
        // Plain is the only style that returns false, which makes accepts reject plain items
        // before allowsOutline could throw on them.
        return when (attributes.style) {
            TextStyle.plain -> false
            TextStyle.box -> true
            TextStyle.flowBackdrop -> true
            TextStyle.bubble -> true
        }
    }

    // editor.tooltabs.ToolTabHost
    override fun canOpenFragment(tabBarFragment: ToolTabsFragment, tab: ToolTabFragment): Boolean {
        return super.canOpenFragment(tabBarFragment, tab)
    }

    // editor.tooltabs.ToolTabHost
    override fun onToolChanged(tabBarFragment: ToolTabsFragment, index: Int) {
        // Records the new selection on the tab bar, then recomputes which expanded button shows.
        tabBarFragment.selectedIndex = index
        updateTabVisibility()
    }

    // editor.tooltabs.ToolTabHost
    override fun onTabBarAttached(tabBarFragment: ToolTabsFragment) {
        super.onTabBarAttached(tabBarFragment)
    }

    // editor.tooltabs.ColorTabListener
    override fun onColorTabReady(colorTabFragment: ColorTabFragment) {
        // A tab without an expanded button is left alone. Otherwise the button is pinned to the
        // right edge of the title row and given the same visibility rule that updateTabVisibility
        // applies.
        val imageButton = colorTabFragment.expandedButton ?: return
        val titleStack = binding.includedLayout.linearLayout
        attachToEdge(titleStack, imageButton, Edge.right)
        imageButton.visibility = if (toolTabBarFragment.currentFragment !== colorTabFragment) View.GONE else View.VISIBLE
    }

    // app.meme.editor.BaseFragment, androidx.fragment.app.Fragment
    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflated without a parent view group; the caller attaches the returned root.
        binding = FragmentContainerBinding.inflate(
            LayoutInflater.from(this.context),
        )

        val textTitle = resources.getString(R.string.meme_type_face)
        // Each tab starts from the same item; applyTextToTabs later swaps it in all four at once.
        // Text color gets a null toggle adapter below, so unlike fill, border and shadow it cannot
        // be switched off.
        val textColorAdapter = TextItem::attributes.composeSourceWithSetter(TextAttributes::color)
        // The arguments are title, icon, item, color adapter, false, toggle adapter and editor
        // context. The toggle adapter is the only argument that differs in kind between the tabs.
        textColorTab = ColorTabFragment(
            textTitle,
            R.drawable.icon_fonts,
            text,
            textColorAdapter,
            false,
            null,
            editorContext
        ).apply {
            listener = this@TextStyleFragment4
        }
        val fillTitle = resources.getString(R.string.meme_fill)
        // The getter reaches fill and the setter writes its color, so the fill tab changes only
        // the color inside the fill.
        val fillColorAdapter = TextItem::attributes.composeSourceWithSetter(
            TextAttributes::fill
        ).composeGetterWithSetter(ItemFill::color)
        // Bound to hasFill, so this tab can switch the fill on or off as well as recolor it.
        val fillToggleAdapter =
            TextItem::attributes.composeSourceWithSetter(TextAttributes::hasFill)
        fillColorTab = ColorTabFragment(fillTitle, R.drawable.icon_bg, text, fillColorAdapter, false, fillToggleAdapter, editorContext).apply {
                listener = this@TextStyleFragment4

            }
        val borderTitle = resources.getString(R.string.meme_border)
        // Same pattern as fill: the adapter reaches the border and writes only its color.
        val borderColorAdapter = TextItem::attributes.composeSourceWithSetter(
            TextAttributes::border
        ).composeGetterWithSetter(ItemBorder::color)
        val borderToggleAdapter =
            TextItem::attributes.composeSourceWithSetter(TextAttributes::hasBorder)
        borderColorTab = ColorTabFragment(borderTitle, R.drawable.icon_outline, text, borderColorAdapter, false, borderToggleAdapter, editorContext).apply {
                listener = this@TextStyleFragment4
            }
        val shadowTitle = resources.getString(R.string.meme_shadow)
        // Same pattern again, reaching the shadow's color.
        val shadowColorAdapter = TextItem::attributes.composeSourceWithSetter(
            TextAttributes::shadow
        ).composeGetterWithSetter(Shadow::color)
        val shadowToggleAdapter =
            TextItem::attributes.composeSourceWithSetter(TextAttributes::hasShadow)
        shadowColorTab = ColorTabFragment(shadowTitle, R.drawable.icon_shadow, text, shadowColorAdapter, false, shadowToggleAdapter, editorContext).apply {
                listener = this@TextStyleFragment4
            }
        // The title row shows the settings string, and its image view acts as the close button.
        binding.includedLayout.textView.setText(R.string.settings)
        val closeButton = binding.includedLayout.imageView
        // Debounced, so rapid repeated taps do not call close more than once in quick succession.
        closeButton.setDebouncedClickListener {
            close()
        }
        return binding.root
    }

    // app.meme.editor.BaseFragment, androidx.fragment.app.Fragment
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The array order sets the tab indices: 0 is text, 1 fill, 2 border, 3 shadow.
        toolTabBarFragment = ToolTabsFragment(
            arrayOf<ToolTabFragment>(
                textColorTab,
                fillColorTab,
                borderColorTab,
                shadowColorTab,
            )
        )
        // Puts the tab bar into fragment_container under a fixed tag, replacing anything already
        // there.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, toolTabBarFragment, "ToolTabBarFragment")
            .commit()
        toolTabBarFragment.setListener(this)
        // The screen opens on the text color tab at index 0.
        toolTabBarFragment.selectedIndex = 0
        // Every bounds change reruns onViewLayoutChanged with the changed view.
        view.addOnLayoutChangeListener { changedView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChange(changedView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    /**
     * Takes over a text item whose style fits these tabs and the initial outline setting
     */
    // app.meme.editor.BaseFragment
    override fun accepts(target: Any): Boolean {
        // The checks run in order, and the first one that matches decides the result. For example,
        // if the fragment was created with a box item, initialAllowsOutline is true. A
        // flowBackdrop item then passes both checks and is applied to the tabs. A bubble item
        // passes allowsFill but gives false for outline, so it is rejected. A plain item stops at
        // allowsFill, so allowsOutline never runs for it.
        val item = target as? TextItem
        return when {
            item == null -> false
            !item.allowsFill() -> false
            initialAllowsOutline != item.allowsOutline() -> false
            else -> {
                // Only an accepted item reaches the tabs; a rejected one leaves the current item
                // in place.
                applyTextToTabs(item)
                true
            }
        }
    }
}
