/*
 * Shows a two-row, sideways-scrolling grid of text style presets for one meme layout, and applies
 * the tapped preset to a target object through a key path. The preset list is fixed from the meme
 * style when the fragment is constructed. PresetAdapter renders that list and reports taps back
 * through onItemClicked. A tap either opens the subscription dialog for a locked preset, or writes
 * a copy of the preset's attributes into the target while keeping the target's current font size,
 * then posts change events and moves the highlight. accepts lets the host reuse the fragment for
 * another target of the same class, and it touches the adapter, so onCreateView must have run
 * first.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App
import app.meme.editor.BaseFragment
import app.ui.binding.RecyclerViewBinding
import app.util2.ItemClickListener
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.getWith
import app.util2.setDebouncedClickListener
import app.util2.setWith
import app.collage.CollageItem
import app.collage.Font
import app.collage.HSBColor
import app.collage.ItemFill
import app.collage.MemeItem
import app.collage.MemeType
import app.collage.TextAttributes
import app.collage.TextItem
import app.paywall.SubscriptionDialog
import app.paywall.UpgradeManager
import actionbar.TextStyleView

/**
 * target and the two key paths are the only link to the edited object: getWith and setWith read
 * and write through them, so textAttributesKeyPath must resolve to a TextAttributes value on
 * target.
 */
class MemeStylePresetFragment(
    memeStyle: MemeType,
    private var target: Any?,
    private val textAttributesKeyPath: KeyPath,
    private val secondaryKeyPath: KeyPath?,
    private val canvas: CollageItem
) : BaseFragment(), ItemClickListener {

    /**
     * Screen density of the app; the free-layout font sizes below are multiplied by it, e.g. 15f
     * at density 2.0 becomes 30f.
     */
    private val density = App.appContext.resources.displayMetrics.density
    /**
     * Chosen once per instance from memeStyle; array positions are the adapter positions that
     * onItemClicked receives, so reordering the array changes which preset a row applies.
     */
    private val presets = when(memeStyle) {
        // Both advice layouts share these three presets, whose font sizes are used as written,
        // without the density factor.
        MemeType.adviceAnimal, MemeType.adviceAnimalBars -> {
            arrayOf(
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.plain,
                            font = Font("anton", 17f),
                            letterSpacing = 0f,
                            isBold = true,
                            color = HSBColor.blue(),
                            allCaps = true
                    ), R.string.text_preset_anton, 120f),
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.plain,
                            font = Font("nimbussans_bold", 16f),
                            color = HSBColor.black()
                    ), R.string.text_preset_plain_black, 120f),
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.plain,
                            font = Font("nimbussans_bold", 15f),
                            color = HSBColor.blue(),
                            hasOutline = true
                    ), R.string.text_preset_plain, 120f)
            )
        }
        // The free layout gets seven presets; their font size does not reach the target, because
        // onItemClicked swaps in the target's current size before applying.
        MemeType.free -> {
            arrayOf(
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.plain,
                            font = Font("nimbussans_bold", 15f * density),
                            color = HSBColor.blue(),
                            hasOutline = true
                    ), R.string.text_preset_plain, 120f),
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.box,
                            font = Font("goudybookletter1911", 14f * density),
                            isBold = true,
                            color = HSBColor.blue(),
                            hasFill = true,
                            fill = ItemFill(HSBColor.black(), 1f)
                    ), R.string.text_preset_transparent_bg, 100f, true),
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.box,
                            font = Font("nimbussans_bold", 15f * density),
                            color = HSBColor.black(),
                            hasFill = true,
                            fill = ItemFill(HSBColor.blue(), 1f)
                    ), R.string.text_preset_box, 90f),
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.plain,
                            font = Font("nimbussans_bold", 16f * density),
                            color = HSBColor.black()
                    ), R.string.text_preset_plain_black, 120f),
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.plain,
                            font = Font("anton", 17f * density),
                            letterSpacing = 0f,
                            isBold = true,
                            color = HSBColor.blue(),
                            allCaps = true
                    ), R.string.text_preset_anton, 120f),
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.plain,
                            font = Font("nimbussans_bold", 17f * density),
                            color = HSBColor(0.15f, 1f, 1f),
                            hasOutline = true
                    ), R.string.text_preset_plain_yellow, 120f, true),
                    TextPreset(TextAttributes(
                            style = TextAttributes.TextStyle.flowBackdrop,
                            font = Font("opensans_light", 14f * density),
                            color = HSBColor.blue(),
                            hasFill = true,
                            fill = ItemFill(HSBColor.black(), 0.5f)
                    ), R.string.text_preset_flow_backdrop, 120f)
            )
        }
        else -> {
            // Any other meme style fails while the fragment is being constructed, so it must only
            // be created for the advice or free styles.
            throw IllegalStateException("Presets are not supported for this meme style")
        }
    }

    lateinit var binding: RecyclerViewBinding
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Assigned in onCreateView; setTarget, and accepts through it, touch adapter and throw
     * UninitializedPropertyAccessException if called before the view exists.
     */
    private lateinit var adapter: PresetAdapter

    /**
     * Mirrors the adapter's highlight: set after a preset is applied, and cleared to null whenever
     * the target changes.
     */
    private var selectedIndex: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a new inflater from the fragment's context and not attached to container;
        // the returned root is attached by the fragment manager.
        binding = RecyclerViewBinding.inflate(LayoutInflater.from(context))
        binding.includedLayout.textView.setText(R.string.tap_preset_hint)
        binding.includedLayout.imageView.setDebouncedClickListener { close() }

        // The grid's size does not depend on its items, so RecyclerView can skip relayout when
        // rows change.
        binding.recyclerView.setHasFixedSize(true)

        // With HORIZONTAL orientation the span count means rows, so the seven free presets fill
        // two rows of four columns and scroll sideways.
        layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager

        // Style.image is assigned to every row's TextStyleView on bind.
        adapter = PresetAdapter(requireContext(), presets, TextStyleView.Style.image)
        adapter.listener = this
        binding.recyclerView.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each layout of the root view is forwarded to onViewLayoutChanged; the listener's
        // coordinates are not used.
        view.addOnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            onViewLayoutChanged(view)
        }
    }

    override fun onItemClicked(viewHolder: RecyclerView.ViewHolder, index: Int) {
        // Only an index at or past the end of presets is rejected here.
        if(presets.size-1 < index)
            throw IllegalStateException("Tried to select index out of range")

        // A locked preset with no active subscription opens the paywall dialog, and the target and
        // highlight stay unchanged.
        if(presets[index].requiresSubscription && !UpgradeManager.hasActiveSubscription()) {
            val dialog = SubscriptionDialog()
            dialog.feature = "Presets"
            dialog.show(parentFragmentManager.beginTransaction(), "SubscriptionDialog")
        } else {
            // The preset is copied so that the font change below is made on the copy and not on
            // the preset held in the array.
            val attrs = presets[index].attributes.copy()

            // Keep the font size from the previous set of text attributes
            // (Allows the user to keep the text size when changing presets)
            attrs.font = attrs.font.withSize((getWith(target, textAttributesKeyPath) as TextAttributes).font.size)

            // The stored value keeps the preset's style, colours and font family but the target's
            // old size, e.g. a 42f target picking the Anton preset gets Anton at 42f; the cast
            // above throws if the key path holds anything else.
            setWith(target, textAttributesKeyPath, attrs)
            // When a secondary key path is given, it is reset to 1f together with the new
            // attributes.
            secondaryKeyPath?.let { setWith(target, it, 1f) }
            (target as? TextItem)?.blendMode = MemeItem.BlendMode2.normal

            // Both events are posted only after all writes, so listeners see the final state.
            NotificationBus.post(MemeEvent.memeDidChange)
            NotificationBus.post(MemeEvent.memeDidChange_appearance)

            // Selection moves only after a successful apply; setSelectedPosition refreshes the old
            // and new rows, then notifyDataSetChanged rebinds every row.
            selectedIndex = index
            adapter.setSelectedPosition(index)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Compares simple class names, so a null current target or a different class returns false; a
     * match swaps the target and clears the highlight.
     */
    override fun accepts(target: Any): Boolean {
        target?.let {
            if(this.target?.let { it::class.simpleName == target::class.simpleName }?:false) {
                setTarget(target)
                return true
            }
        }
        return false
    }

    /**
     * Clears the highlight because it marked a preset applied to the previous target;
     * setSelectedPosition(null) refreshes only the row that was highlighted.
     */
    fun setTarget(target: Any?) {
        this.target = target
        selectedIndex = null
        adapter.setSelectedPosition(null)
    }
}
