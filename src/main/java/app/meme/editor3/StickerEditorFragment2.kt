/*
 * Lets the user change a sticker's frame corner radius. onCreateView builds the one slider tab and
 * wires the close button. onViewCreated wraps that tab in a ToolTabsFragment, puts it in the
 * fragment container, registers this fragment as its host and selects tab 0. setSticker and
 * accepts replace the shared sticker field and rebind the slider to it.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.ItemFrame
import app.collage.StickerItem
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util.getResourceString
import app.util2.composeSourceWithSetter
import app.util2.setDebouncedClickListener
import editor.tooltabs.SliderToolTab
import editor.tooltabs.ToolTabFragment
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R

/**
 * Hosts one slider tab that edits the sticker's frame corner radius. The tab is built in
 * onCreateView, so setSticker and accepts must not run before the view exists, or the lateinit
 * access throws.
 */
class StickerEditorFragment2(
    private var sticker: StickerItem,
    private val editorContext: EditorContext
) : BaseFragment(), ToolTabHost {
    private lateinit var toolTabBarFragment: ToolTabsFragment
    private lateinit var cornersTab: SliderToolTab
    lateinit var binding: FragmentContainerBinding

    /**
     * Rebinds the slider to the current sticker so it shows that sticker's corner radius; it needs
     * cornersTab, which onCreateView creates.
     */
    private fun updateCornersTab() {
        cornersTab.updateValue(sticker)
    }

    fun setSticker(value: StickerItem) {
        sticker = value
        updateCornersTab()
    }

    override fun canOpenFragment(
        toolTabBarFragment: ToolTabsFragment,
        fragment: ToolTabFragment
    ): Boolean {
        return super.canOpenFragment(toolTabBarFragment, fragment)
    }

    /**
     * Writes the chosen index back to the tab bar so its selection follows the user.
     */
    override fun onToolChanged(
        toolTabBarFragment: ToolTabsFragment,
        index: Int
    ) {
        toolTabBarFragment.selectedIndex = index
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutInflater = LayoutInflater.from(context)
        binding = FragmentContainerBinding.inflate(layoutInflater)

        val corners = String.getResourceString(R.string.corners)
        // Corner radius choices run from 0 to 50 in steps of 5: 0, 5, 10 … 50, which is eleven
        // values, as floats.
        val rawCornerValues = IntRange(0, 50).step(5).toList()
            .map { curveValue ->
                curveValue.toFloat()
            }.toTypedArray()

        // The slider reads and writes the value reached by going from the sticker to its itemFrame
        // and then to the frame's cornerRadius.
        cornersTab = SliderToolTab(
            corners,
            R.drawable.corners,
            sticker,
            StickerItem::itemFrame.composeSourceWithSetter(ItemFrame::cornerRadius),
            rawCornerValues
        )
        binding.includedLayout.textView.setText(R.string.corners_point)

        binding.includedLayout.imageView.setDebouncedClickListener {
            close()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built here rather than in onCreateView because it needs cornersTab, which onCreateView
        // creates first.
        toolTabBarFragment = ToolTabsFragment(
            arrayOf(
                cornersTab
            )
        )

        // commit schedules the transaction instead of running it at once, so the tab bar may not
        // be attached yet when the calls below run.
        val tx = childFragmentManager.beginTransaction()
        tx.replace(R.id.fragment_container, toolTabBarFragment, "ToolTabBarFragment")
        tx.commit()

        toolTabBarFragment.setListener(this)

        toolTabBarFragment.selectedIndex = 0

        updateCornersTab()
        val layoutListener = View.OnLayoutChangeListener { changedView, _, _, _, _, _, _, _, _ ->
            onViewLayoutChanged(changedView)
        }
        view.addOnLayoutChangeListener(layoutListener)
    }

    override fun accepts(target: Any): Boolean {
        if (target is StickerItem) {
            setSticker(target)
            return true
        }
        return false
    }

    override fun onTabBarAttached(tabsFragment: ToolTabsFragment) {
        super.onTabBarAttached(tabsFragment)
    }
}
