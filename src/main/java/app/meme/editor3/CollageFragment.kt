/*
 * Shows a panel with a tool tab bar holding a border tab and a fill-color tab for the collage
 * host. onCreateView builds the color tab, which onViewCreated then needs for the tab array and
 * which onToolChanged reads. The color tab's expanded button is attached to the header's right
 * edge once that tab reports ready. The button is visible only while a tab other than the first is
 * selected.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.Collage
import app.collage.CollageHost
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util2.composeSourceWithSetter
import app.util2.setDebouncedClickListener
import editor.tooltabs.BorderTabFragment
import editor.tooltabs.ColorTabFragment
import editor.tooltabs.ColorTabListener
import editor.tooltabs.ToolTabFragment
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R

class CollageFragment(private val collageMeme: CollageHost, private val editorContext: EditorContext) : BaseFragment(), ToolTabHost, ColorTabListener {

  /**
   * Assigned in onViewCreated; onColorTabReady reads it, so that callback must come after.
   */
  private lateinit var toolTabBarFragment: ToolTabsFragment

  private lateinit var colorTab: ColorTabFragment

  /**
   * Built at construction and placed first in the tab array, so it is index 0.
   */
  private val collageTab = BorderTabFragment(collageMeme)

  lateinit var binding: FragmentContainerBinding

  override fun canOpenFragment(toolTabBarFragment: ToolTabsFragment, tab: ToolTabFragment): Boolean
    = super.canOpenFragment(toolTabBarFragment, tab)

  override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, index: Int) {
    // Writes the reported index back to the tab bar.
    toolTabBarFragment.selectedIndex = index

    val colorButton = colorTab.expandedButton
    // Index 0 is the border tab, so the color button hides there and shows for any other index; a
    // missing button is skipped.
    colorButton?.visibility = if(index == 0) View.GONE else View.VISIBLE
  }

  override fun onColorTabReady(colorTabFragment: ColorTabFragment) {
    // Without an expanded button nothing is attached.
    val colorButton = colorTabFragment.expandedButton ?: return
    val stack = binding.includedLayout.linearLayout
    attachToEdge(stack, colorButton, BaseFragment.Edge.right)
    // Initial visibility follows whether the color tab is current at the moment it becomes ready.
    colorButton.visibility = if(toolTabBarFragment.currentFragment == colorTabFragment) View.VISIBLE else View.GONE
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentContainerBinding.inflate(LayoutInflater.from(context))

    val title = resources.getString(R.string.fill_tab)
    // Builds the accessor through which the color tab reads and writes the collage's background,
    // using backgroundOrDefault.
    val fillTabAdapter = CollageHost::collage.composeSourceWithSetter(Collage::backgroundOrDefault)
    // Read once when the view is created; later layout changes do not update the tab.
    val colorTabEnabled = collageMeme.collage.layout.allowsImageBorderFill
    colorTab = ColorTabFragment(title, R.drawable.palette_icon, collageMeme, fillTabAdapter, colorTabEnabled, null, editorContext)
    colorTab.listener = this

    binding.includedLayout.textView.setText(R.string.layout_label)

    binding.includedLayout.imageView.setDebouncedClickListener { close() }

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)


    val toolTabs = arrayOf<ToolTabFragment>(collageTab, colorTab)

    toolTabBarFragment = ToolTabsFragment(toolTabs)
    // commit() only schedules the transaction, so the listener below is set before the tab bar is
    // attached.
    childFragmentManager.beginTransaction().replace(R.id.fragment_container, toolTabBarFragment, "ToolTabBarFragment").commit()
    toolTabBarFragment.setListener(this)

    // Starts on the border tab.
    toolTabBarFragment.selectedIndex = 0

    view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> onViewLayoutChanged(v) }
  }

  /**
   * Adds nothing beyond the base behavior.
   */
  override fun onTabBarAttached(toolTabBarFragment: ToolTabsFragment) {
    super.onTabBarAttached(toolTabBarFragment)
  }
}
