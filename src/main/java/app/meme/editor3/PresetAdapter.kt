package app.meme.editor3

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import actionbar.TextStyleView
import app.util2.ItemClickListener
import app.util2.setDebouncedClickListener
import app.paywall.UpgradeManager

/**
 * Shows one tile per preset, and reports taps through listener with the tapped position.
 */
class PresetAdapter(
        private val context: Context,
        private val itemList: Array<TextPreset>,
        private val style: TextStyleView.Style
) : RecyclerView.Adapter<TextStyleViewHolder>() {

    var listener: ItemClickListener? = null

    /**
     * Stays null until setSelectedPosition is called, so no tile starts highlighted.
     */
    private var selectedIndex: Int? = null

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: TextStyleViewHolder, position: Int) {
        holder.textStyleView.style = style
        holder.textStyleView.preset = itemList[position]
        // Compares with ==, so every preset equal to the selected one is highlighted too.
        holder.textStyleView.isSelected = holder.textStyleView.preset == selectedIndex?.let { itemList[it] }
        // Recomputed on every bind, so a full rebind reflects a subscription change.
        holder.textStyleView.isLocked = holder.textStyleView.preset.requiresSubscription && !UpgradeManager.hasActiveSubscription()

        holder.itemView.apply {
            setDebouncedClickListener {
                // The position is the one captured when this holder was bound.
                listener?.onItemClicked(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextStyleViewHolder {
        return TextStyleViewHolder(TextStyleView(context))
    }

    /** Reassigns the selected item index and reloads the affected items.
     *  The provided index will be marked as selected, or none for null. The previously selected item (if any at all) will be reloaded.
     */
    fun setSelectedPosition(index: Int?) {
        // Both the old and the new position are notified, so the old highlight is removed and the
        // new one drawn.
        val previousIndex = selectedIndex
        selectedIndex = index

        // Unhighlight previously selected field
        previousIndex?.let { notifyItemChanged(it) }

        // Highlight newly selected field
        index?.let { notifyItemChanged(it) }
    }
}
