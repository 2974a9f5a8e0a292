/*
 * Switches one TextItem's text style among three presets shown in a two-row grid that scrolls
 * sideways. When the view is created, it scrolls to and highlights the preset whose style matches
 * the item's current one. A tap copies only that preset's style onto the item, posts the change
 * events and moves the highlight. accepts replaces the edited item with any other TextItem.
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
import actionbar.TextStyleView
import app.meme.editor.BaseFragment
import app.ui.binding.RecyclerViewBinding
import app.util2.ItemClickListener
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import app.collage.Font
import app.collage.HSBColor
import app.collage.ItemFill
import app.collage.TextAttributes
import app.collage.TextItem

/**
 * text is replaced by accepts, so taps edit the most recently accepted item.
 */
class TextPresetFragment(private var text: TextItem) : BaseFragment(), ItemClickListener {

    private val density = App.appContext.resources.displayMetrics.density
    /**
     * Only each preset's style is applied on tap; the density-scaled fonts, colours and fills here
     * are never copied to the item.
     */
    private val presets = arrayOf(
            TextPreset(TextAttributes(
                    style = TextAttributes.TextStyle.plain,
                    font = Font("nimbussans_bold", 15f * density),
                    color = HSBColor.blue()
            ), R.string.rich_text_style_plain, 120f),
            TextPreset(TextAttributes(
                    style = TextAttributes.TextStyle.box,
                    font = Font("nimbussans_bold", 15f * density),
                    color = HSBColor.black(),
                    hasFill = true,
                    fill = ItemFill(HSBColor.blue(), 1f)
            ), R.string.rich_text_style_box, 90f),
            TextPreset(TextAttributes(
                    style = TextAttributes.TextStyle.flowBackdrop,
                    font = Font("nimbussans_bold", 15f * density),
                    color = HSBColor.black(),
                    hasFill = true,
                    fill = ItemFill(HSBColor.blue(), 1f)
            ), R.string.rich_text_style_flow_background, 120f)
    )

    lateinit var binding: RecyclerViewBinding
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var adapter: PresetAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a new inflater from the fragment's context and not attached to container.
        binding = RecyclerViewBinding.inflate(LayoutInflater.from(context))
        binding.includedLayout.textView.setText(R.string.tap_style_hint)
        binding.includedLayout.imageView.setDebouncedClickListener { close() }

        binding.recyclerView.setHasFixedSize(true)

        // Two rows scrolling sideways, so the three presets take two columns.
        layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager

        // Style.plain is assigned to every row's TextStyleView on bind.
        adapter = PresetAdapter(requireContext(), presets, TextStyleView.Style.plain)
        adapter.listener = this
        binding.recyclerView.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scroll to the preset that is currently selected
        val index = presets.indexOfFirst { it.attributes.style.name == text.attributes.style.name }
        // Matching is by style name, so a box-styled item gives index 1; indexOfFirst returns -1
        // when no preset shares the style, and then nothing is scrolled or highlighted.
        if(index >= 0) {
            // onViewCreated runs after onCreateView, so binding and adapter are already assigned.
            binding.recyclerView.layoutManager?.scrollToPosition(index)
            adapter.setSelectedPosition(index)
        }
    }

    override fun onItemClicked(viewHolder: RecyclerView.ViewHolder, index: Int) {
        // Only an index at or past the end of presets is rejected.
        if(presets.size-1 < index)
            throw IllegalStateException("Tried to select index out of range")

        // The style is assigned into the item's existing attributes, so its font, colour and fill
        // keep their current values.
        text.attributes.style = presets[index].attributes.style
        NotificationBus.post(MemeEvent.memeDidChange)
        NotificationBus.post(MemeEvent.memeDidChange_appearance)

        // Refreshes the old and new highlighted rows; notifyDataSetChanged then rebinds every row.
        adapter.setSelectedPosition(index)
        adapter.notifyDataSetChanged()
    }

    override fun accepts(target: Any): Boolean {
        // Any TextItem becomes the target of later taps; any other type returns false.
        return if(target is TextItem) {
            this.text = target
            true
        } else false
    }
}
