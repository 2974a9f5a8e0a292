/*
 * Edits a sticker's border through three tabs in a child ToolTabsFragment: off, color and width.
 * onCreateView builds the tabs and the title bar, and onViewCreated installs the tab bar, starts
 * on the color tab and calls refreshTabs. Choosing a tab sets sticker.hasBorder and posts
 * memeDidChange. setSticker and accepts point the same tabs at a new sticker, which needs
 * onViewCreated to have run first. The color tab's expanded button sits in the title stack and is
 * shown only while the color tab is current.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.ItemBorder
import app.collage.StickerItem
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util.getResourceString
import app.util2.MemeEvent
import app.util2.NotificationBus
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

/**
 * sticker is a var so setSticker can point the open editor at another sticker without rebuilding
 * it.
 */
class StickerEditorFragment(
    private var sticker: StickerItem,
    private val editorContext: EditorContext,
) : BaseFragment(), ToolTabHost, ColorTabListener {

    lateinit var binding: FragmentContainerBinding

    /**
     * These tabs go into the bar in the order off, color, width, so index 0 means no border;
     * refreshTabs and onToolChanged depend on that order.
     */
    private lateinit var offTab: TextTabFragment
    private lateinit var colorTab: ColorTabFragment
    private lateinit var widthTab: SliderToolTab
    private lateinit var toolTabBarFragment: ToolTabsFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentContainerBinding.inflate(LayoutInflater.from(context))
        offTab = TextTabFragment(String.getResourceString(R.string.off))
        // The key path runs from the sticker's border to the border's color, so the color tab
        // reads and writes the border color.
        val colorKeyPath =
            StickerItem::border.composeSourceWithSetter(ItemBorder::color)
        colorTab =
            ColorTabFragment(
                resources.getString(R.string.color), R.drawable.ic_paint, sticker, colorKeyPath,
                false,
                null,
                editorContext,
            )
        colorTab.listener = this

        val widthKeyPath = StickerItem::border.composeSourceWithSetter(ItemBorder::width)
        // The slider offers fixed widths from 0 to 40: steps of 1 up to 6, then steps of 2 up to
        // 20, then steps of 5.
        widthTab = SliderToolTab(
            String.getResourceString(R.string.border_width),
            R.drawable.ic_ruler,
            sticker,
            widthKeyPath,
            arrayOf(
                0.0f,
                1.0f,
                2.0f,
                3.0f,
                4.0f,
                5.0f,
                6.0f,
                8.0f,
                10.0f,
                12.0f,
                14.0f,
                16.0f,
                18.0f,
                20.0f,
                25.0f,
                30.0f,
                35.0f,
                40.0f,
            )
        )

        binding.includedLayout.textView.setText(R.string.outline_item)

        // The title bar's image button closes this editor.
        binding.includedLayout.imageView.setDebouncedClickListener {
            this.close()
        }
        return binding.root
    }

    /**
     * refreshTabs reads toolTabBarFragment, so calling this before onViewCreated throws on the
     * uninitialized lateinit.
     */
    fun setSticker(value: StickerItem) {
        sticker = value
        refreshTabs()
    }

    // Picks the tab for the current sticker's border state and points the tabs at the sticker
    private fun refreshTabs() {
        if (sticker.hasBorder) {
            // A sticker with a border never shows the off tab; any other tab stays as it is.
            if (toolTabBarFragment.selectedIndex == 0) {
                toolTabBarFragment.selectedIndex = 1
            }
        } else {
            toolTabBarFragment.selectedIndex = 0
        }
        // The tabs are pointed at the current sticker after the index is chosen, and then the
        // button visibility is matched to the selected tab.
        colorTab.updateMeme(sticker)
        widthTab.updateValue(sticker)
        updateColorTabVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabs = arrayOf<ToolTabFragment>(offTab, colorTab, widthTab)
        val transaction = childFragmentManager.beginTransaction()
        toolTabBarFragment = ToolTabsFragment(tabs)
        // The tab bar replaces whatever is in fragment_container and is tagged
        // "ToolTabBarFragment".
        transaction.replace(
            R.id.fragment_container,
            toolTabBarFragment,
            "ToolTabBarFragment"
        ).commit()
        toolTabBarFragment.setListener(this)
        // Starting on tab 1 lets refreshTabs keep the color tab for a bordered sticker; for a
        // sticker without a border it moves to tab 0.
        toolTabBarFragment.selectedIndex = 1
        refreshTabs()
        // Every layout change of the root is passed to onViewLayoutChanged with the view that
        // changed.
        view.addOnLayoutChangeListener {
                changedView,
                _,
                _,
                _,
                _,
                _,
                _,
                _,
                _ ->
            onViewLayoutChanged(changedView)
        }
    }

    override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, currentIndex: Int) {
        toolTabBarFragment.selectedIndex = currentIndex
        // Tab 0 is the "off" tab, any other tab turns the border on
        sticker.hasBorder = currentIndex != 0
        // The event is posted after hasBorder changes, so subscribers see the new border state.
        NotificationBus.post(MemeEvent.memeDidChange)
        updateColorTabVisibility()
    }

    override fun onColorTabReady(colorTabFragment: ColorTabFragment) {
        // With no expanded button there is nothing to attach.
        val itemButton = colorTabFragment.expandedButton ?: return
        val titleStack = binding.includedLayout.linearLayout
        // The button is attached to the right edge of the title stack and shown only if the color
        // tab is already current.
        attachToEdge(titleStack, itemButton, BaseFragment.Edge.right)
        itemButton.visibility = if (toolTabBarFragment.currentFragment == colorTabFragment) View.VISIBLE else View.GONE
    }

    private fun updateColorTabVisibility() {
        val itemButton = colorTab.expandedButton ?: return
        itemButton.visibility = if (toolTabBarFragment.currentFragment == colorTab) View.VISIBLE else View.GONE
    }

    /**
     * Only a StickerItem is taken. Any other target returns false and leaves the editor unchanged.
     */
    override fun accepts(target: Any): Boolean {
        val sticker = target as? StickerItem ?: return false
        setSticker(sticker)
        return true
    }

}
