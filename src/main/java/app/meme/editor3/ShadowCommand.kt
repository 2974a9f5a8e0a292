/*
 * Shadow-editing panel for a meme item, built as a strip of five tool tabs: an off tab, color, a
 * blur slider, nudge and an opacity slider. Each editing tab reads and writes the shadow through
 * key paths composed from shadowKeyPath, while activationKeyPath holds whether the shadow is on.
 * Selecting tab 0 switches the shadow off and any other tab switches it on. The tabs are created
 * in onCreateView and placed in a ToolTabsFragment in onViewCreated. refreshTabs keeps the
 * selected tab and each tab's shown value in step with the item, and accepts lets the panel be
 * reused for another item of the same class.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.HSBColor
import app.collage.MemeItem
import app.collage.Shadow
import app.collage.TextItem
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util.getResourceString
import app.util2.ReadableKeyPath
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.composeGetterWithSetter
import app.util2.getWith
import app.util2.setDebouncedClickListener
import app.util2.setWith
import editor.tooltabs.ColorTabFragment
import editor.tooltabs.ColorTabListener
import editor.tooltabs.NudgeTabFragment
import editor.tooltabs.SliderToolTab
import editor.tooltabs.TextTabFragment
import editor.tooltabs.ToolTabFragment
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R

class ShadowCommand(
    item: MemeItem,
    private val shadowKeyPath: KeyPath,
    private val offsetScalePath: ReadableKeyPath?,
    private val activationKeyPath: KeyPath,
    private val editorContext: EditorContext,
) : BaseFragment(), editor.tooltabs.ToolTabHost, ColorTabListener {
    /**
     * Mutable so that accepts and setItem can retarget the panel. The tabs were built with the
     * first item and only see a new one through the update calls in refreshTabs.
     */
    private var item: MemeItem = item
    lateinit var binding: FragmentContainerBinding
    private lateinit var offTab: TextTabFragment
    private lateinit var colorTab: ColorTabFragment
    private lateinit var blurTab: SliderToolTab
    private lateinit var opacityTab: SliderToolTab
    private lateinit var nudgeTab: NudgeTabFragment
    private lateinit var toolTabBarFragment: ToolTabsFragment

    private fun updateColorTabVisibility() {
        // The expanded button lives outside the tab strip (see onColorTabReady), so it is hidden
        // by hand whenever another tab is current.
        colorTab.expandedButton?.let { button ->
            val isColorShowing = toolTabBarFragment.currentFragment === colorTab
            button.visibility = if (isColorShowing) View.VISIBLE else View.GONE
        }
    }

    private fun refreshTabs() {
        // The activation path must yield a Boolean, or this cast throws.
        val isActive = getWith(item, activationKeyPath) as Boolean

        // Active with index 0 moves to index 1 (color), and active with index 3 stays on 3.
        // Inactive always forces index 0, so the off tab and the activation flag never disagree.
        if (isActive) {
            val isOffTabActive = toolTabBarFragment.selectedIndex == 0

            if (isOffTabActive) {
                toolTabBarFragment.selectedIndex = 1
            }
        } else {
            toolTabBarFragment.selectedIndex = 0
        }

        colorTab.updateMeme(item)
        blurTab.updateValue(item)
        nudgeTab.updateMeme(item)
        opacityTab.updateValue(item)
        updateColorTabVisibility()
    }

    fun setItem(item: MemeItem) {
        this.item = item
        refreshTabs()
    }

    override fun canOpenFragment(fragment: ToolTabsFragment, toolTabFragment: ToolTabFragment): Boolean {
        // Only the nudge and opacity tabs return true; the off, color and blur tabs return false.
        return when (toolTabFragment) {
            nudgeTab -> true
            opacityTab -> true
            else -> false
        }
    }

    override fun onToolChanged(fragment: ToolTabsFragment, index: Int) {
        fragment.selectedIndex = index
        // Index 0 writes false, and indices 1 to 4 write true. A TextItem is also invalidated
        // before the change event is posted.
        setWith(item, activationKeyPath, index != 0)
        (item as? TextItem)?.invalidate()
        NotificationBus.post(MemeEvent.memeDidChange)
        updateColorTabVisibility()
    }

    override fun onColorTabReady(colorTabFragment: ColorTabFragment) {
        colorTabFragment.expandedButton?.let { button ->
            attachToEdge(binding.includedLayout.linearLayout, button, BaseFragment.Edge.right)
            button.visibility =
                if (toolTabBarFragment.currentFragment === colorTabFragment) View.VISIBLE else View.GONE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContainerBinding.inflate(LayoutInflater.from(context))

        run {
            offTab = TextTabFragment(String.getResourceString(R.string.caption_color_off))
            val colorSetter = shadowKeyPath.composeGetterWithSetter(
                Shadow::color
            )
            colorTab = ColorTabFragment(
                resources.getString(R.string.caption_tool_shadow_color),
                R.drawable.color_tool_tab_icon,
                item,
                colorSetter,
                false,
                null,
                editorContext
            )
            colorTab.listener = this
        }

        run {
            val blurKeyPath =
                shadowKeyPath.composeGetterWithSetter(Shadow::blur)
            // Blur choices are 0 through 50, which gives 51 values from 0.0 to 50.0.
            blurTab = SliderToolTab(
                String.getResourceString(R.string.caption_tool_shadow_blur),
                R.drawable.blur_tool_tab_icon,
                item,
                blurKeyPath,
                (0..50).toList().map { it.toFloat() }.toTypedArray()
            )
        }

        run {
            nudgeTab = NudgeTabFragment(item, shadowKeyPath, offsetScalePath)
        }

        run {
            val opacityKeyPath =
                shadowKeyPath.composeGetterWithSetter(Shadow::opacity)
            // Opacity choices are k/20 for k from 1 to 20, that is 0.05, 0.10 up to 1.0. Zero is
            // excluded, so a visible shadow can never be fully transparent through this slider.
            opacityTab = SliderToolTab(
                String.getResourceString(R.string.caption_toggle_opacity),
                R.drawable.opacity_tool_tab_icon,
                item,
                opacityKeyPath,
                (1..20).toList().map { it.toFloat() / 20.0f }.toTypedArray()
            )
        }

        binding.includedLayout.textView.setText(R.string.caption_toggle_shadow)
        binding.includedLayout.imageView.setDebouncedClickListener { close() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This order fixes the indices 0 off, 1 color, 2 blur, 3 nudge, 4 opacity, which
        // refreshTabs and onToolChanged rely on.
        val items = arrayOf<ToolTabFragment>(offTab, colorTab, blurTab, nudgeTab, opacityTab)

        toolTabBarFragment = ToolTabsFragment(items)
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, toolTabBarFragment, "ToolTabBarFragment")
            .commit()
        toolTabBarFragment.setListener(this)
        // Starts on the off tab, and refreshTabs then moves the selection to index 1 if the shadow
        // is already active.
        toolTabBarFragment.selectedIndex = 0

        refreshTabs()

        view.addOnLayoutChangeListener { changedView, _, _, _, _, _, _, _, _ ->
            onViewLayoutChanged(changedView)
        }
    }

    override fun accepts(meme: Any): Boolean {
        val item = meme as? MemeItem ?: return false
        // Only the simple class names are compared. An item of another type returns false and
        // leaves the current item unchanged.
        if (this.item::class.simpleName == item::class.simpleName) {
            setItem(item)
            return true
        }
        return false
    }
}
