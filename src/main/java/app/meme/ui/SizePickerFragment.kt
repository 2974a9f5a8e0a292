/*
 * Lets the user pick an output size for a Layer from one RenderSize per EditMode, using the
 * layer's own size for EditMode.original. Picking a cell in SizeAdapter sets meme.renderSize,
 * resets the layer, refreshes the labels and posts memeDidChange. The swap button flips the
 * current size. When that size is a ratio, it also flips every ratio item so the list matches the
 * new orientation. The adapter receives the same items list, so flips made in place show up once
 * it is notified. onCreateView builds the binding and adapter that both click handlers use, so it
 * must run before any click.
 */
package app.meme.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collage.EditMode
import app.collage.Layer
import app.collage.RenderSize
import app.meme.editor.BaseFragment
import app.ui.binding.CaptionEditorBinding
import app.util2.ItemClickListener
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener

class SizePickerFragment(private val meme: Layer) : BaseFragment(), ItemClickListener {
    /**
     * List order follows EditMode.values(), so an adapter position indexes straight into this
     * list.
     */
    private val items = EditMode.values().map { editMode ->
        when (editMode) {
            EditMode.original -> meme.renderSize
            else -> RenderSize(type = editMode)
        }
    }.toMutableList()
    private lateinit var binding: CaptionEditorBinding
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var adapter: SizeAdapter
    private var selectedIndex = 0

    private fun swapMeme() {
        val flipped: RenderSize = meme.renderSize.flip()
        meme.renderSize = flipped
        meme.resetLayer()
        // Only a ratio size changes the orientation of the ratio items, so only then are the list
        // and adapter refreshed.
        if (flipped.isRatio) {
            refreshItems()
            adapter.notifyDataSetChanged()
        }
        updateControls()
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    private fun refreshItems() {
        // Flips the entries in place; sizes that are not ratios keep their value.
        for ((i, size) in items.withIndex()) {
            if (size.isRatio) {
                items[i] = size.flip()
            }
        }
    }

    private fun updateControls() {
        binding.swapButton.isEnabled = meme.renderSize.isNotSquare
        binding.subtitleView.text = meme.renderSize.displayName
        // Dimensions are truncated, so a width of 1080.6 shows as 1080.
        binding.titleView.text = "" + meme.renderSize.width.toInt() + "×" + meme.renderSize.height.toInt()
    }

    override fun onItemClicked(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A cell with no adapter position, as right after a data-set change, selects nothing.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // Rejects indices past the end.
        check(!(position > items.size - 1)) { "Tried to select index out of range" }
        meme.renderSize = items[position]
        // Reset comes after the new size is assigned so the layer is laid out for that size.
        meme.resetLayer()
        selectedIndex = position
        binding.recyclerView.getLayoutManager()?.scrollToPosition(position)
        updateControls()
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = CaptionEditorBinding.inflate(LayoutInflater.from(context))
        binding.closeButton.setDebouncedClickListener {
            close()
        }
        // Span count 1, horizontal, gives a single scrolling row.
        layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager
        adapter = SizeAdapter(requireContext(), items)
        adapter.listener = this
        binding.recyclerView.adapter = adapter
        // the current size may match a list entry directly or in its flipped form
        val index = items.indexOfFirst { it == meme.renderSize || it.flip() == meme.renderSize }.takeIf { it >= 0 }
        selectedIndex = if (index == null) 0 else index
        adapter.selectPosition(selectedIndex)
        // The list is flipped only after the index search, so the match above is made against the
        // unflipped entries.
        if (meme.renderSize.flipped && meme.renderSize.isRatio) {
            refreshItems()
        }
        binding.swapButton.setDebouncedClickListener {
            swapMeme()
        }
        updateControls()
        return binding.root
    }

    override fun onViewCreated(newView: View, bundle: Bundle?) {
        super.onViewCreated(newView, bundle)
        // Every layout change of the root view is passed on to onViewLayoutChanged.
        newView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            onViewLayoutChanged(v)
        }
    }
}
