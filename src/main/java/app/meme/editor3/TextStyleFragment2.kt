/*
 * Presents a tool-tab bar for a text outline: an off tab, then color, width, stroke and opacity
 * tabs, each bound to a key path under textAttributesKeyPath on the current target. onCreateView
 * builds the tabs. onViewCreated then wraps them in a ToolTabsFragment and calls refreshTabs,
 * which needs that tab bar to exist. Choosing tab 0 turns the outline off, any other index turns
 * it on, and memeDidChange is posted. accepts swaps in a new target of the same class and reruns
 * refreshTabs so the tabs show its values.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.TextAttributes
import app.collage.TextItem
import app.collage.TextOutline
import app.meme.editor.BaseFragment
import app.meme.editor.EditorContext
import app.ui.binding.FragmentContainerBinding
import app.util.getResourceString
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.composeGetterWithSetter
import app.util2.getWith
import app.util2.setDebouncedClickListener
import app.util2.setWith
import editor.tooltabs.ColorTabFragment
import editor.tooltabs.ColorTabListener
import editor.tooltabs.OutlineToolTab
import editor.tooltabs.SliderToolTab
import editor.tooltabs.TextTabFragment
import editor.tooltabs.ToolTabFragment
import editor.tooltabs.ToolTabHost
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R

/**
 * Edits the text outline of one target through key paths below textAttributesKeyPath. meme
 * is replaced in place by updateTarget, not held fixed.
 */
class TextStyleFragment2(
    private var meme: Any?,
    private val filter: (Any) -> Boolean,
    private val textAttributesKeyPath: KeyPath,
    private val editorContext: EditorContext
) : BaseFragment(), ToolTabHost, ColorTabListener {

    lateinit var binding: FragmentContainerBinding
    /**
     * Assigned only in onViewCreated, so refreshTabs, updateColorTabVisibility and the listener
     * callbacks must not run before that.
     */
    private lateinit var toolTabBarFragment: ToolTabsFragment
    private lateinit var offTab: TextTabFragment
    private lateinit var colorTab: ColorTabFragment
    private lateinit var widthTab: SliderToolTab
    private lateinit var strokeTab: OutlineToolTab
    private lateinit var opacityTab: SliderToolTab

    /**
     * The expanded color button is visible only while the color tab is current; when the tab has
     * no button nothing changes.
     */
    private fun updateColorTabVisibility() {
        colorTab.expandedButton?.apply {
            visibility = if (
                toolTabBarFragment.currentFragment !== colorTab
            ) View.GONE else View.VISIBLE
        }
    }

    /**
     * Reads hasOutline from the target to choose the selected tab, then pushes the current target
     * into the color, width, stroke and opacity tabs and syncs the color button.
     */
    private fun refreshTabs() {
        val hasOutline =
            getWith(meme, textAttributesKeyPath.composeGetterWithSetter(TextAttributes::hasOutline)) as Boolean
        if (hasOutline) {
            // An outline that is on never shows the off tab; any other tab stays as it is.
            if (toolTabBarFragment.selectedIndex == 0) {
                toolTabBarFragment.selectedIndex = 1
            }
        } else {
            // An outline that is off always shows the off tab.
            toolTabBarFragment.selectedIndex = 0
        }
        colorTab.updateMeme(meme)
        widthTab.updateValue(meme)
        strokeTab.updateValue(meme)
        opacityTab.updateValue(meme)
        updateColorTabVisibility()
    }

    /**
     * The tabs were built with the old target, so refreshTabs is what hands them the new one
     * without rebuilding this fragment.
     */
    fun updateTarget(target: Any?) {
        meme = target
        refreshTabs()
    }

    /**
     * Answers true for the opacity tab alone; every other tab gets false.
     */
    override fun canOpenFragment(toolTabBarFragment: ToolTabsFragment, fragment: ToolTabFragment): Boolean =
        (fragment == opacityTab)

    /**
     * Index 0 is the off tab, so it clears hasOutline and any other index sets it; a TextItem
     * target is also invalidated before the change event is posted.
     */
    override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, index: Int) {
        toolTabBarFragment.selectedIndex = index
        setWith(meme, textAttributesKeyPath.composeGetterWithSetter(TextAttributes::hasOutline), index != 0)
        (meme as? TextItem)?.invalidate()

        NotificationBus.post(MemeEvent.memeDidChange)
        updateColorTabVisibility()
    }

    /**
     * Pins the color tab's expanded button to the right edge of the title row and shows it only if
     * the color tab is already current.
     */
    override fun onColorTabReady(colorTabFragment: ColorTabFragment) {
        val colorButton = colorTabFragment.expandedButton ?: return

        attachToEdge(
            titleStack = binding.includedLayout.linearLayout,
            view = colorButton,
            BaseFragment.Edge.right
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
            name = resources.getString(R.string.meme_editor_3_label_color_kind_color_any),
            icon = R.drawable.palette_black_8x,
            prop = meme,
            colorKeyPath = textAttributesKeyPath.composeGetterWithSetter(TextAttributes::textOutline).composeGetterWithSetter(TextOutline::color),
            colorPathChangesIfPaletteChanged = false,
            null,
            editorContext = editorContext
        )
        colorTab.listener = this

        // Twenty widths, 1.0 through 20.0 in steps of 1.0.
        val widthSelections =
            (1..20).toList().map { it.toFloat() }.toTypedArray()
        widthTab = SliderToolTab(
            String.getResourceString(R.string.meme_editor_3_text_tab_stroke),
            icon = R.drawable.write_8x,
            value = meme,
            keyPath = textAttributesKeyPath.composeGetterWithSetter(TextAttributes::textOutline).composeGetterWithSetter(TextOutline::width),
            values = widthSelections
        )

        // Unlike the other tabs, the stroke tab gets the attributes path itself rather than a
        // composed outline field.
        strokeTab = OutlineToolTab(meme, textAttributesKeyPath)

        // Opacity steps from 0.05 to 1.0
        val opacitySelections = (1..20).toList().map {
            it / 20.0f
        }.toTypedArray()
        opacityTab = SliderToolTab(
            String.getResourceString(R.string.meme_editor_3_text_tab_opacity),
            R.drawable.opacity_8x,
            meme,
            textAttributesKeyPath.composeGetterWithSetter(TextAttributes::textOutline).composeGetterWithSetter(TextOutline::opacity),
            opacitySelections
        )

        binding.includedLayout.textView.setText(R.string.meme_editor_3_label_text_outline)
        // The title row's image acts as the close button.
        binding.includedLayout.imageView.setDebouncedClickListener { this.close() }

        return binding.root
    }

    /**
     * Only the view is forwarded to onViewLayoutChanged; the new and old bounds are ignored.
     */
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
        onViewLayoutChanged(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This order fixes the indices used elsewhere: 0 off, 1 color, 2 width, 3 stroke, 4
        // opacity.
        toolTabBarFragment = ToolTabsFragment(
            arrayOf(offTab, colorTab, widthTab, strokeTab, opacityTab)
        )

        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, toolTabBarFragment, "ToolTabBarFragment")
        transaction.commit()

        toolTabBarFragment.setListener(this)
        // Starts on the off tab; refreshTabs then moves to index 1 if the target already has an
        // outline.
        toolTabBarFragment.selectedIndex = 0

        refreshTabs()

        view.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    /**
     * Accepts a target only if it passes filter and has the same class as the current target; an
     * accepted target replaces the current one.
     */
    override fun accepts(target: Any): Boolean {
        if (target == null) return false
        if (!filter(target)) return false

        // With no current target there is no class to compare against, so every target is refused.
        val current = meme ?: return false
        // Comparing qualified class names means, for example, that a TextItem replaces only
        // another TextItem, so the key paths are applied to the same class they were first used
        // with.
        if (current::class.qualifiedName != target::class.qualifiedName) return false

        updateTarget(target)
        return true
    }
}
