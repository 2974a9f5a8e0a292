package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.Invalidatable
import app.collage.TextAttributes
import app.collage.TextOutline
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util.getResourceString
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.append
import app.util2.set
import app.util2.setDebouncedClickListener
import app.util2.with
import editor.tooltabs.ColorTabFragment
import editor.tooltabs.ColorTabListener
import editor.tooltabs.OutlineToolTab
import editor.tooltabs.SliderToolTab
import editor.tooltabs.TextTabFragment
import editor.tooltabs.ToolTab
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment

/**
 * Edits the text outline of one target through key paths below textAttributesKeyPath. initialMeme
 * is replaced in place by updateTarget, not held fixed.
 */
class TextStyleFragment2(
    private var initialMeme: Any?,
    private val filter: (Any) -> Boolean,
    private val textAttributesKeyPath: KeyPath,
    private val editorContext: EditorContext
) : BaseFragment(), ToolTabHost, ColorTabListener {

    lateinit var binding: FragmentContainerBinding
    private lateinit var toolTabBarFragment: ToolTabsFragment
    private lateinit var offTab: TextTabFragment
    private lateinit var colorTab: ColorTabFragment
    private lateinit var widthTab: SliderToolTab
    private lateinit var strokeTab: OutlineToolTab
    private lateinit var opacityTab: SliderToolTab

    /**
     * The color button is visible only while the color tab is the current tab.
     */
    private fun updateColorTabVisibility() {
        colorTab.imageButton?.apply {
            visibility = if (
                toolTabBarFragment.currentFragment !== colorTab
            ) View.GONE else View.VISIBLE
        }
    }

    private fun refreshTabs() {
        // The cast throws if the value at this key path is null or not a Boolean.
        val hasOutline =
            initialMeme.with(textAttributesKeyPath.append(TextAttributes::hasOutline)) as Boolean
        if (hasOutline) {
            if (toolTabBarFragment.selectedIndex == 0) {
                toolTabBarFragment.selectedIndex = 1
            } else {
                toolTabBarFragment.selectedIndex = 0
            }
        }
        // Each tab keeps its own reference to the target, so all of them must be pointed at the
        // new one.
        colorTab.meme = initialMeme
        widthTab.value = initialMeme
        strokeTab.value = initialMeme
        opacityTab.value = initialMeme
        updateColorTabVisibility()
    }

    fun updateTarget(target: Any?) {
        initialMeme = target
        refreshTabs()
    }

    /**
     * Only the opacity tab may open as a fragment.
     */
    override fun canOpenFragment(toolTabBarFragment: ToolTabsFragment, fragment: ToolTab): Boolean =
        (fragment == opacityTab)

    override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, index: Int) {
        // Index 0 is the off tab (see the array in onViewCreated), so any other index turns the
        // outline on.
        toolTabBarFragment.selectedIndex = index
        initialMeme.set(textAttributesKeyPath.append(TextAttributes::hasOutline), index != 0)
        (initialMeme as? Invalidatable)?.invalidate()

        NotificationBus.post(MemeEvent.memeDidChange)
        updateColorTabVisibility()
    }

    override fun onColorTabSelected(colorTabFragment: ColorTabFragment) {
        // Without a button there is nothing to anchor to, so nothing changes.
        val colorButton = colorTabFragment.imageButton ?: return

        anchorView(
            displayView = binding.includedLayout.titleStack,
            hostView = colorButton,
            BaseEditorFragment.Edge.right
        )

        colorButton.visibility =
            if (toolTabBarFragment.currentFragment !== colorTabFragment) View.GONE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContainerBinding.inflate(android.view.LayoutInflater.from(context))
        offTab = TextTabFragment(String.getResourceString(R.string.meme_editor_3_label_color_kind_off))

        colorTab = ColorTabFragment(
            symbol = resources.getString(R.string.meme_editor_3_label_color_kind_color_any),
            iconId = R.drawable.palette_black_8x,
            meme = initialMeme,
            colorKP = textAttributesKeyPath.append(TextAttributes::textOutline).append(TextOutline::color),
            requiresAlpha = false,
            null,
            editorContext = editorContext
        )
        colorTab.listener = this

        // Whole stroke widths from 1.0 to 20.0. Zero is not offered.
        val widthSelections =
            (1..20).toList().map { it.toFloat() }.toTypedArray()
        widthTab = SliderToolTab(
            String.getResourceString(R.string.meme_editor_3_text_tab_stroke),
            iconId = R.drawable.write_8x,
            meme = initialMeme,
            selectionKP = textAttributesKeyPath.append(TextAttributes::textOutline).append(TextOutline::width),
            selections = widthSelections
        )

        strokeTab = OutlineToolTab(initialMeme, textAttributesKeyPath)

        // Opacity steps from 0.05 to 1.0
        val opacitySelections = (1..20).toList().map {
            it / 20.0f
        }.toTypedArray()
        opacityTab = SliderToolTab(
            String.getResourceString(R.string.meme_editor_3_text_tab_opacity),
            R.drawable.opacity_8x,
            initialMeme,
            textAttributesKeyPath.append(TextAttributes::textOutline).append(TextOutline::opacity),
            opacitySelections
        )

        binding.includedLayout.titleView.setText(R.string.meme_editor_3_label_text_outline)
        binding.includedLayout.closeButton.setDebouncedClickListener { this.closeEditor() }

        return binding.root
    }

    private fun onLayoutChanged(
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
        updateLayout(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order sets the tab indices, and onToolChanged relies on offTab being at 0.
        toolTabBarFragment = ToolTabsFragment(
            arrayOf(offTab, colorTab, widthTab, strokeTab, opacityTab)
        )

        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.root, toolTabBarFragment, "ToolTabBarFragment")
        transaction.commit()

        toolTabBarFragment.listener = this
        // Start on the off tab before refreshTabs reads the outline flag.
        toolTabBarFragment.selectedIndex = 0

        refreshTabs()

        // Recompute the layout every time this view's bounds change.
        view.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    override fun acceptTarget(target: Any): Boolean {
        if (target == null) return false
        if (!filter(target)) return false

        // With no current target, nothing is accepted. A target must also have the same runtime
        // class as the current one.
        val current = initialMeme ?: return false
        if (current::class.qualifiedName != target::class.qualifiedName) return false

        updateTarget(target)
        return true
    }
}
