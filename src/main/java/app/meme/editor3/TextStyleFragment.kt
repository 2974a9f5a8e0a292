/*
 * Edits the text, outline and shadow colors of a text item through three color tabs held in a
 * tool-tab bar. onCreateView builds the three tabs, and onViewCreated places them in a
 * ToolTabsFragment with the first tab selected. Each tab's expanded button is placed at the right
 * edge of the header and is shown only while its tab is the current one. Both tab changes and the
 * tabs' ready callbacks apply this rule. accepts lets the host switch this fragment to another
 * plain-style TextItem, which is then passed on to every tab.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.Shadow
import app.collage.TextAttributes
import app.collage.TextItem
import app.collage.TextOutline
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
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

class TextStyleFragment(
    private var text: TextItem,
    private val editorContext: EditorContext
) : BaseFragment(), ToolTabHost, ColorTabListener {

    private lateinit var toolTabBarFragment: ToolTabsFragment
    lateinit var binding: FragmentContainerBinding
    private lateinit var textColorTab: ColorTabFragment
    private lateinit var outlineColorTab: ColorTabFragment
    private lateinit var shadowColorTab: ColorTabFragment


    /**
     * Swaps in the new item and passes it to all three tabs so later color edits go to it. The
     * tabs are lateinit, so this needs onCreateView to have run first.
     */
    private fun updateText(text: TextItem){
        this.text = text
        textColorTab.updateMeme(this.text)
        outlineColorTab.updateMeme(this.text)
        shadowColorTab.updateMeme(this.text)
    }

    override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, selectedIndex: Int) {
        toolTabBarFragment.selectedIndex = selectedIndex
        updateTabVisibility()
    }

    /**
     * Does nothing if the tab has no expanded button. Otherwise the button is attached to the
     * header's right edge and hidden unless this tab is current. This stops buttons of unselected
     * tabs from showing when they first appear.
     */
    override fun onColorTabReady(colorTabFragment: ColorTabFragment) {
        colorTabFragment.expandedButton
            ?.also { view->
                attachToEdge(binding.includedLayout.linearLayout, view, BaseFragment.Edge.right)
            }?.also { view ->
                val frag = this.toolTabBarFragment.currentFragment
                if(frag != colorTabFragment){
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutInflater = LayoutInflater.from(context)

        binding = FragmentContainerBinding.inflate(layoutInflater)

        // Text color is read and written through TextItem.attributes.color. It passes null where
        // the other two tabs pass a hasOutline or hasShadow accessor.
        textColorTab = ColorTabFragment(
            resources.getString(R.string.text_color),
            R.drawable.text_outlined_1,
            this.text,
            TextItem::attributes.composeSourceWithSetter(TextAttributes::color),
            false,
            null,
            editorContext
        )
            .also {
                it.listener = this
            }


        // Reaches the color two levels down, attributes, then textOutline, then color. Its on/off
        // accessor targets attributes.hasOutline.
        outlineColorTab = ColorTabFragment(
            resources.getString(R.string.outline_color),
            R.drawable.text_letter_o_square,
            this.text,
            TextItem::attributes.composeSourceWithSetter(
                TextAttributes::textOutline).composeGetterWithSetter(TextOutline::color),
            false,
            TextItem::attributes.composeSourceWithSetter(TextAttributes::hasOutline),
            editorContext
        ).also {
            it.listener = this
        }

        // Same pattern as the outline tab, through attributes.shadow.color and
        // attributes.hasShadow.
        shadowColorTab = ColorTabFragment(
            resources.getString(R.string.shadow_color),
            R.drawable.text_letter_s,
            this.text,
            TextItem::attributes.composeSourceWithSetter(TextAttributes::shadow).composeGetterWithSetter(
                Shadow::color,
            ),
            false,
            TextItem::attributes.composeSourceWithSetter(TextAttributes::hasShadow),
            editorContext
        )
            .also {
                it.listener = this
            }

        binding.includedLayout.textView.setText(R.string.text_style)

        binding.includedLayout.imageView.setDebouncedClickListener { close() }


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Array order sets the tab indexes: 0 is text, 1 is outline, 2 is shadow. So selectedIndex
        // 0 below opens the text color tab.
        val tabs: Array<ToolTabFragment> = arrayOf(
            this.textColorTab, this.outlineColorTab, this.shadowColorTab)
        this.toolTabBarFragment = ToolTabsFragment(tabs)
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                this.toolTabBarFragment,
                "ToolTabBarFragment"
            )
            .commit()
        // commit() only schedules the transaction, so the listener and the selection are set on a
        // fragment that may not be attached yet.
        this.toolTabBarFragment.setListener(this)
        this.toolTabBarFragment.selectedIndex = 0
        // Re-apply the base layout handling whenever this view's bounds change
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> onViewLayoutChanged(v) }
    }


    /**
     * Applies the same show-only-current rule as onColorTabReady to all three tabs after a
     * selection change, skipping tabs whose button is null.
     */
    private fun updateTabVisibility() {
        (this.textColorTab.expandedButton)?.also {
            it.visibility = if (this.toolTabBarFragment.currentFragment!= this.textColorTab) View.GONE else View.VISIBLE
        }
        (this.outlineColorTab.expandedButton)?.also {
            it.visibility = if (this.toolTabBarFragment.currentFragment!= this.outlineColorTab) View.GONE else View.VISIBLE
        }
        (this.shadowColorTab.expandedButton)?.also {
            it.visibility = if (this.toolTabBarFragment.currentFragment != this.shadowColorTab) View.GONE else View.VISIBLE
        }
    }

    /**
     * Returns false and keeps the current item when the target is not a TextItem or its box type
     * is not plain. For example, a plain TextItem is passed to updateText and true is returned.
     */
    override fun accepts(target: Any): Boolean {
        val item = (target as? TextItem) ?: return false
        if(item.getBoxType() != TextAttributes.TextStyle.plain){
            return false
        }
        updateText(item)
        return true
    }

}
