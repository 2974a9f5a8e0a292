/*
 * Shows blend modes as a grid of option cells, marking the selected one and hiding a cell's icon
 * when its mode is available. A click goes to the listener given through setListener, along with
 * the cell's current adapter position. The owner then calls setSelectedPosition, which redraws
 * both the old and the new selected cell.
 */
package app.meme.editor3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.MemeItem
import app.paywall.UpgradeManager
import app.util2.ItemClickListener
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R

class BlendModeAdapter(
    private val blendModes: List<MemeItem.BlendMode2>,
    private val unlockedBlendModes: List<MemeItem.BlendMode2>,
) :RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Stays null until setSelectedPosition is first called, so no cell shows as selected and there
     * is no old cell to redraw.
     */
    private var selectedPosition : Int? = null
    private var listener: ItemClickListener? = null

    private fun isUnlocked(mode: MemeItem.BlendMode2): Boolean {
        // An active subscription makes every mode available; otherwise the mode must appear in
        // unlockedBlendModes.
        return UpgradeManager.hasActiveSubscription() || unlockedBlendModes.contains(mode)
    }

    fun getListener(): ItemClickListener? {
        return this.listener
    }

    fun setListener(value: ItemClickListener?) {
        this.listener = value
    }

    fun bindItem(holder: StyleOptionViewHolder, position: Int) {
        holder.bind(blendModes[position])
        holder.setIconHidden(isUnlocked(blendModes[position]))
        holder.setSelectedState(selectedPosition == position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleOptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.blend_mode_item_view, null)
        val holder = StyleOptionViewHolder(view)
        // The position is read at click time rather than at creation because holders are reused
        // for other rows; it can be RecyclerView.NO_POSITION.
        holder.itemView.setDebouncedClickListener {
            getListener()?.onItemClicked(holder,  holder.adapterPosition)
        }
        return holder
    }

    fun setSelectedPosition(index: Int) {
        val previousSelectedPosition = selectedPosition
        selectedPosition = index

        // Notify changes for both old and new selected items
        if (previousSelectedPosition != null) {
            notifyItemChanged(previousSelectedPosition)
        }
        // Moving from 3 to 5 rebinds only cells 3 and 5; index is not range-checked here.
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int {
        return blendModes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only StyleOptionViewHolder.
        bindItem(holder as StyleOptionViewHolder, position)
    }
}
