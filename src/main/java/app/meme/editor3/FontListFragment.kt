/*
 * Lets the user pick a font for one property of an edited object, the target plus a KeyPath to the
 * Font inside it. Fonts for the meme style are shown in a two-row horizontal grid. A tap writes
 * the chosen font back through setWith, keeping the old size, then posts memeDidChange. Fonts
 * outside the style's fallback list need an active subscription; otherwise the subscription dialog
 * opens. updateTarget runs when the view is shown and when accepts takes a new selection, and it
 * scrolls to and highlights the target's current font.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collage.Font
import app.collage.MemeType
import app.collage.TextItem
import app.meme.editor.BaseFragment
import app.paywall.SubscriptionDialog
import app.paywall.UpgradeManager
import app.ui.binding.RecyclerViewBinding
import app.util2.ItemClickListener
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.getWith
import app.util2.setDebouncedClickListener
import app.util2.setWith
import net.syririx.mematic.helpers.FontRegistry

class FontListFragment(
    memeStyle : MemeType,
    private var target : Any?,
    private val keyPath : KeyPath
) : BaseFragment(), ItemClickListener {
    /**
     * onItemClicked indexes this list directly by the clicked adapter position.
     */
    private val items : List<Font>
    /**
     * Names of fonts usable without a subscription; the adapter gets them too.
     */
    private val fonts : Array<String>

    init {
        items = FontRegistry.getFontsForStyle(memeStyle).toList()
        fonts = FontRegistry.getFallbackFonts(memeStyle)
    }

    private fun isFontAvailable(font: Font): Boolean {
        // Example: with no subscription, a font whose name is not in fonts counts as locked, and
        // tapping it opens the subscription dialog instead.
        return UpgradeManager.hasActiveSubscription() || fonts.contains(font.name)
    }

    private lateinit var adapter : FontListAdapter
    private lateinit var layoutManager : GridLayoutManager

    lateinit var binding: RecyclerViewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerViewBinding.inflate(LayoutInflater.from(context))

        binding.includedLayout.imageView.setDebouncedClickListener {
            close()
        }

        binding.recyclerView.setHasFixedSize(true)
        // A span count of 2 with horizontal orientation gives two rows that scroll sideways.
        layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager
        adapter = FontListAdapter(requireContext(), items, fonts)
        adapter.listener = this
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            onViewLayoutChanged(v)
        }
        // Highlights the target's current font as soon as the list is shown.
        target?.let { updateTarget(it) }
    }

    override fun accepts(selectable: Any): Boolean {
        if (selectable == null) {
            return false
        }
        val current = target ?: return false
        // Only simple class names are compared, so any selectable of the target's class replaces
        // it. A null target declines everything.
        return if (current::class.simpleName == selectable::class.simpleName) {
            updateTarget(selectable)
            true
        } else {
            false
        }
    }

    private fun showSubscriptionDialog() {
        val dialog = SubscriptionDialog()
        dialog.feature = "Fonts"
        dialog.show(parentFragmentManager.beginTransaction(), "SubscriptionDialog")
    }

    fun updateTarget(target : Any?) {
        this.target = target
        // The guard lets this run before onCreateView has made the adapter; the target is still
        // stored.
        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
        var idx = -1
        for (i in items.indices) {
            // Requires the value at keyPath to be a Font. It is read again on every pass, and the
            // first font with a matching name wins.
            if (items[i].name == (getWith(this.target, keyPath) as Font).name) {
                idx = i
                break
            }
        }
        // No match, with idx still -1, leaves the scroll position and the selection unchanged.
        if (idx >= 0 && ::binding.isInitialized) {
            binding.recyclerView.layoutManager?.scrollToPosition(idx)
            adapter.selectItem(idx)
        }
    }

    override fun onItemClicked(viewHolder : RecyclerView.ViewHolder, position : Int) {
        // A cell with no adapter position, as right after a data-set change, selects nothing.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (items.size-1 >= position) {
            // Selected a valid index
            if (isFontAvailable(items[position])) {
                // The new font keeps the current size. For example, a current size of 32 yields
                // the picked font at 32.
                setWith(target, keyPath, items[position].withSize((getWith(target, keyPath) as Font).size))
                if (target is TextItem) {
                    (target as TextItem).invalidate()
                }
                NotificationBus.post(MemeEvent.memeDidChange)
                binding.recyclerView.adapter?.notifyDataSetChanged()
            } else {
                showSubscriptionDialog()
            }
        } else {
            // A position past the end of items means the adapter and items disagree, so it is
            // raised as an error.
            throw IllegalStateException("Tried to select index out of range")
        }
    }

    fun refresh() {
        // Only redraws the cells; it does not scroll or change the selection.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
