/*
 * Shows a list of RenderSize values as RenderPreviewView cells and keeps at most one of them
 * selected. A tap on a cell or a call to selectPosition stores the new index and calls
 * notifyItemChanged on the old and new positions. That makes onBindViewHolder run bindItem again
 * for both cells, which sets their selected state. After a tap, the listener is also told which
 * cell was clicked. The selection lives only in this adapter and is not stored in the list items.
 */
package app.meme.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.RenderSize
import app.util2.ItemClickListener
import app.util2.setDebouncedClickListener

class SizeAdapter(private val context: Context, private val itemList: List<RenderSize>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // ---------------------------------------------------
    // -- Fields
    // ---------------------------------------------------

    var listener: ItemClickListener? = null
    override fun getItemCount(): Int = itemList.size
    /**
     * Stays null until the first selection, so no cell shows as selected before then.
     */
    private var selectedPosition: Int? = null

    // ---------------------------------------------------
    // -- Internal Binding
    // ---------------------------------------------------

    fun bindItem(holder: SizeViewHolder, position: Int) {
        holder.setSize(itemList[position])
        val selectedPosition = selectedPosition
        holder.setSelected(selectedPosition != null && selectedPosition == position)
    }

    // ---------------------------------------------------
    // -- Creation/delegation methods
    // ---------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SizeViewHolder {
        val view = RenderPreviewView(context)
        val holder = SizeViewHolder(view)
        holder.itemView.setDebouncedClickListener {
            val prev = selectedPosition
            // If the cell has no adapter position, the listener still receives
            // RecyclerView.NO_POSITION, which SizePickerFragment ignores.
            selectedPosition = holder.adapterPosition
            // refresh previous
            if (prev != null) notifyItemChanged(prev)
            // refresh current and notify listener
            selectedPosition?.let {
                notifyItemChanged(it)
                listener?.onItemClicked(holder, holder.adapterPosition)
            }
        }
        return holder
    }

    /**
     * Changes the highlight without calling the listener, so the layer is not reset when setting
     * the initial selection.
     */
    fun selectPosition(position: Int) {
        val prev = selectedPosition
        selectedPosition = position
        if (prev != null) {
            notifyItemChanged(prev)
        }
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as SizeViewHolder, position)
    }

}
