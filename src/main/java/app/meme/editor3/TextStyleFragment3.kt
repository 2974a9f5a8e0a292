/*
 * Shows a panel for editing the text, outline and shadow colors of an AdviceTextLayer through
 * three ColorTabFragment tabs inside a ToolTabsFragment. onCreateView builds the tabs, each given
 * a property path into textAttributes, and makes this fragment their listener. onViewCreated then
 * wraps the tabs in the tab bar and commits it into the container. Each tab hands its expanded
 * button over through onColorTabReady, which attaches it to the title bar's right edge. Tab
 * switches through onToolChanged decide which of those buttons is visible.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import advice.background.AdviceTextLayer
import app.collage.Shadow
import app.collage.TextAttributes
import app.collage.TextOutline
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util2.composeGetterWithSetter
import app.util2.composeSourceWithSetter
import app.util2.setDebouncedClickListener
import editor.tooltabs.ColorTabFragment
import editor.tooltabs.ColorTabListener
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R

class TextStyleFragment3(private val adviceAnimalMeme: AdviceTextLayer, private val editorContext: EditorContext) : BaseFragment(), ToolTabHost, ColorTabListener {
    /**
     * Assigned in onCreateView; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var textColorTab: ColorTabFragment
    private lateinit var outlineColorTab: ColorTabFragment
    private lateinit var shadowColorTab: ColorTabFragment

    lateinit var binding: FragmentContainerBinding
    /**
     * Assigned only in onViewCreated, so updateTabVisibility and onColorTabReady must not run
     * before then.
     */
    private lateinit var toolTabBarFragment: ToolTabsFragment

    // Only the button of the currently open tab is shown in the title bar.
    private fun updateTabVisibility() {
        textColorTab.expandedButton?.visibility =
            if (toolTabBarFragment.currentFragment !== textColorTab) View.GONE else View.VISIBLE
        outlineColorTab.expandedButton?.visibility =
            if (toolTabBarFragment.currentFragment !== outlineColorTab) View.GONE else View.VISIBLE
        shadowColorTab.expandedButton?.visibility =
            if (toolTabBarFragment.currentFragment === shadowColorTab) View.VISIBLE else View.GONE
    }

    override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, index: Int)
    {
        // Sets the index on the bar before updateTabVisibility compares each tab against
        // currentFragment.
        toolTabBarFragment.selectedIndex = index
        updateTabVisibility()
    }

    override fun onColorTabReady(colorTabFragment: ColorTabFragment)
    {
        // A tab with no expanded button is ignored.
        val imageButton = colorTabFragment.expandedButton ?: return
        val viewStack = binding.includedLayout.linearLayout
        attachToEdge(viewStack, imageButton, BaseFragment.Edge.right)
        // For example, with index 0 selected, only the text tab's button is visible, while the
        // outline and shadow buttons are GONE.
        imageButton.visibility = if (toolTabBarFragment.currentFragment !== colorTabFragment) View.GONE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Inflates with no parent container; binding.root becomes the fragment's view.
        binding = FragmentContainerBinding.inflate(LayoutInflater.from(context))

        // The color path goes textAttributes to color, and null is passed where the other two tabs
        // pass an on/off path.
        textColorTab = ColorTabFragment(
            resources.getString(R.string.advice_meme_text),
            R.drawable.text,
            adviceAnimalMeme,
            AdviceTextLayer::textAttributes.composeSourceWithSetter(TextAttributes::color),
            false,
            null,
            editorContext
        )
        textColorTab.listener = this

        // The color path goes one level deeper, from textAttributes to textOutline to color, and
        // hasOutline is passed as the tab's on/off path.
        outlineColorTab = ColorTabFragment(
            resources.getString(R.string.outline),
            R.drawable.outline,
            adviceAnimalMeme,
            AdviceTextLayer::textAttributes.composeSourceWithSetter(TextAttributes::textOutline).composeGetterWithSetter(
                TextOutline::color
            ),
            false,
            AdviceTextLayer::textAttributes.composeSourceWithSetter(TextAttributes::hasOutline),
            editorContext
        )
        outlineColorTab.listener = this

        // Built the same way as the outline tab, through shadow to color, with hasShadow as the
        // on/off path.
        shadowColorTab = ColorTabFragment(
            resources.getString(R.string.Shadow),
            R.drawable.shadow,
            adviceAnimalMeme,
            AdviceTextLayer::textAttributes.composeSourceWithSetter(TextAttributes::shadow).composeGetterWithSetter(
                Shadow::color
            ),
            false,
            AdviceTextLayer::textAttributes.composeSourceWithSetter(TextAttributes::hasShadow),
            editorContext
        )
        shadowColorTab.listener = this

        binding.includedLayout.textView.setText(R.string.advice_text)
        binding.includedLayout.imageView.setDebouncedClickListener {
            close()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The array order sets the tab indices: 0 is text, 1 is outline and 2 is shadow.
        toolTabBarFragment = ToolTabsFragment(
            arrayOf(
                textColorTab,
                outlineColorTab,
                shadowColorTab
            )
        )

        // commit() runs asynchronously, so the tab bar's view does not exist yet when the listener
        // and index are set below.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, toolTabBarFragment, "ToolTabBarFragment")
            .commit()

        toolTabBarFragment.setListener(this)
        // The panel opens on the text color tab.
        toolTabBarFragment.selectedIndex = 0

        // Re-apply the panel layout on every layout change of the root view.
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> onViewLayoutChanged(v) }
    }
}
