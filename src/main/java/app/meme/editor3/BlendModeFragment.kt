/*
 * Lets the user pick the blend mode of a MemeItem from a two-row, sideways-scrolling grid.
 * onCreateView builds the binding and adapter, and onViewCreated scrolls to and highlights the
 * item's current mode. accepts and setItem swap in another item later and repeat that step.
 * Tapping an available mode writes it to the item, highlights it and posts memeDidChange, while
 * tapping any other mode opens the subscription dialog. Both mode lists hold every BlendMode2
 * value, so isUnlocked is true for each listed mode.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meme.editor.BaseFragment
import app.ui.binding.RecyclerViewBinding
import app.util2.ItemClickListener
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import app.collage.MemeItem
import app.paywall.SubscriptionDialog
import app.paywall.UpgradeManager
import net.syririx.mematic.R

class BlendModeFragment(item: MemeItem) : BaseFragment(), ItemClickListener {

    lateinit var binding: RecyclerViewBinding
    private var layoutManager: GridLayoutManager? = null
    private lateinit var adapter: BlendModeAdapter

    /**
     * The order of values() fixes adapter positions, so index i here is row i in the grid.
     */
    private val blendModes = MemeItem.BlendMode2.values().toList()
    private val unlockedBlendModes = MemeItem.BlendMode2.values().toList()

    private var item: MemeItem = item;

    private fun isUnlocked(mode: MemeItem.BlendMode2): Boolean {
        return UpgradeManager.hasActiveSubscription() || unlockedBlendModes.contains(mode)
    }

    private fun scrollToSelected() {
        val selectedIndex = blendModes.indexOfFirst { it == item.blendMode }

        // The binding check lets setItem run before onCreateView. The adapter is assigned in the
        // same onCreateView call. A mode not found gives -1 and changes nothing.
        if (selectedIndex >= 0 && ::binding.isInitialized) {
            val layoutManager = binding.recyclerView.layoutManager
            layoutManager?.scrollToPosition(selectedIndex)
            adapter.setSelectedPosition(selectedIndex)
        }
    }

    private fun showSubscriptionDialog() {
        val subscriptionDialog = SubscriptionDialog()
        subscriptionDialog.feature = "Blend Mode"
        val fragmentManager = parentFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        subscriptionDialog.show(fragmentTransaction, "SubscriptionDialog")
    }

    fun setItem(value: MemeItem) {
        item = value
        // The check allows a new item to arrive before the view exists; rows are rebound first,
        // then the selection is moved to the new item's mode.
        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
        scrollToSelected()
    }

    override fun onItemClicked(viewHolder: RecyclerView.ViewHolder, index: Int) {
        // A cell with no adapter position, as right after a data-set change, selects nothing.
        if (index == RecyclerView.NO_POSITION) {
            return
        }
        // With 10 modes, index 10 or higher throws.
        if (blendModes.size - 1 < index) {
            throw IllegalStateException("Tried to select index out of range")
        }

        if (isUnlocked(blendModes[index])) {
            item.blendMode = blendModes[index]
            adapter.setSelectedPosition(index)
            // Posted after the item is updated, so listeners read the new blend mode.
            NotificationBus.post(MemeEvent.memeDidChange)
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
        else {
            showSubscriptionDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerViewBinding.inflate(LayoutInflater.from(context));
        binding.includedLayout.textView.setText(R.string.blend_mode)
        binding.includedLayout.imageView.setDebouncedClickListener { close() }

        binding.recyclerView.setHasFixedSize(true)
        // Two spans with horizontal orientation make two rows that scroll sideways.
        layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager

        adapter = BlendModeAdapter(blendModes, unlockedBlendModes)
        adapter.setListener(this)
        binding.recyclerView.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each layout change of the root view is handed to onViewLayoutChanged.
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            onViewLayoutChanged(v)
        }

        scrollToSelected()
    }
    
    /**
     * Only a MemeItem is taken and adopted through setItem; any other target returns false.
     */
    override fun accepts(target: Any): Boolean {

        if (target is MemeItem) {
            this.setItem(target)
            return true
        }

        return false
    }
    /**
     * Needs onCreateView to have run; before that, reading the lateinit binding throws
     * UninitializedPropertyAccessException.
     */
    fun refresh() {
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
