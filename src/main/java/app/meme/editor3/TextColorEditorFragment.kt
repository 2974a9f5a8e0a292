/*
 * Edits one color on an object of any type, addressed by colorKeyPath, through a single color tab.
 * onCreateView builds the tab and the title bar. onViewCreated installs a ToolTabsFragment holding
 * only that tab and selects index 0. The tab's expanded button is attached to the right of the
 * title stack and is visible only while the color tab is current.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util2.KeyPath
import app.util2.setDebouncedClickListener
import editor.tooltabs.ColorTabFragment
import editor.tooltabs.ColorTabListener
import editor.tooltabs.ToolTabFragment
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R

/**
 * meme is untyped; colorKeyPath alone decides which property the color tab reads and writes on it.
 */
class TextColorEditorFragment(
    private val meme: Any,
    private val colorKeyPath: KeyPath,
    private val editorContext: EditorContext,
) : BaseFragment(), ToolTabHost, ColorTabListener {

    lateinit var binding: FragmentContainerBinding

    private lateinit var textColorTab: ColorTabFragment
    private lateinit var toolTabBarFragment: ToolTabsFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentContainerBinding.inflate(LayoutInflater.from(context))
        textColorTab = ColorTabFragment(
            resources.getString(R.string.text_color),
            R.drawable.ic_ink_pen,
            meme,
            colorKeyPath,
            false,
            null,
            editorContext
        )
        // Registered so onColorTabReady can pin the tab's button to the title stack.
        textColorTab.listener = this

        binding.includedLayout.textView.setText(R.string.text_editor)

        // The title bar's image button closes this editor.
        binding.includedLayout.imageView.setDebouncedClickListener {
            this.close()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With one tab, index 0 is the only valid selection.
        val tabs = arrayOf<ToolTabFragment>(textColorTab)

        val transaction = childFragmentManager.beginTransaction()
        toolTabBarFragment =
            ToolTabsFragment(tabs)
        // The tab bar replaces the contents of fragment_container under the tag
        // "ToolTabBarFragment".
        transaction.replace(
            R.id.fragment_container,
            toolTabBarFragment,
            "ToolTabBarFragment"
        ).commit()
        toolTabBarFragment.setListener(this)
        toolTabBarFragment.selectedIndex = 0
        // Every layout change of the root is forwarded to onViewLayoutChanged with the view that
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

    /**
     * Changing tabs here does not touch the edited object; it only syncs the selection and the
     * button visibility.
     */
    override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, currentIndex: Int) {
        toolTabBarFragment.selectedIndex = currentIndex
        updateTextTabVisibility()
    }

    override fun onColorTabReady(colorTabFragment: ColorTabFragment) {
        // With no expanded button there is nothing to attach or show.
        val itemButton = colorTabFragment.expandedButton ?: return
        val titleStack = binding.includedLayout.linearLayout
        attachToEdge(titleStack, itemButton, Edge.right)
        itemButton.visibility = if (toolTabBarFragment.currentFragment == colorTabFragment) View.VISIBLE else View.GONE
    }

    private fun updateTextTabVisibility() {
        // Applies the same visibility rule as onColorTabReady again after each tab change.
        val itemButton =  textColorTab.expandedButton ?: return
        itemButton.visibility = if (toolTabBarFragment.currentFragment == textColorTab) View.VISIBLE else View.GONE
    }
}
