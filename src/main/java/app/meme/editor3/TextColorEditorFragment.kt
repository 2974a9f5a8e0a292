package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.HSBColor
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util2.KeyPath
import app.util2.setDebouncedClickListener
import editor.tooltabs.ColorTabFragment
import editor.tooltabs.ColorTabListener
import editor.tooltabs.ToolTab
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment

/**
 * Edits a single color on meme through colorKeyPath, with one color tab in the bottom tool bar.
 */
class TextColorEditorFragment(
    private val meme: Any,
    private val colorKeyPath: KeyPath<Any, HSBColor>,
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
            editorContext = editorContext
        )
        // Registered so onColorTabChanged can pin the tab's button to the title stack.
        textColorTab.setListener(this)

        binding.includedLayout.titleText.setText(R.string.text_editor)

        binding.includedLayout.closeButton.setDebouncedClickListener {
            this.close()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabs = arrayOf<ToolTab>(textColorTab)

        val transaction = childFragmentManager.beginTransaction()
        toolTabBarFragment =
            ToolTabsFragment(tabs)
        transaction.replace(
            R.id.bottomToolBar,
            toolTabBarFragment,
            "ToolTabBarFragment"
        ).commit()
        toolTabBarFragment.listener = this
        // Index 0 is the only tab, the text color tab.
        toolTabBarFragment.selectedIndex = 0
        // Every layout change of the root is forwarded to onLayoutChanged with the view that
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
            onLayoutChanged(changedView)
        }
    }

    override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, currentIndex: Int) {
        toolTabBarFragment.selectedIndex = currentIndex
        // Re-run on each tab switch so the color button follows the current selection.
        updateTextTabVisibility()
    }

    override fun onColorTabChanged(colorTabFragment: ColorTabFragment) {
        val itemButton = colorTabFragment.imageButton ?: return
        val titleStack = binding.includedLayout.titleStack
        attachToEdge(titleStack, itemButton, Edge.right)
        // The button stays visible only while this color tab is the selected one.
        itemButton.visibility = if (toolTabBarFragment.currentFragment == colorTabFragment) View.VISIBLE else View.GONE
    }

    private fun updateTextTabVisibility() {
        val itemButton =  textColorTab.imageButton ?: return
        itemButton.visibility = if (toolTabBarFragment.currentFragment == textColorTab) View.VISIBLE else View.GONE
    }
}
