/*
 * Shows fonts in a RecyclerView, hiding each row's icon when the font is unlocked and highlighting
 * at most one selected row. A tap or a call to selectItem moves the selection and rebinds only the
 * previous and new rows, so only those two rows redraw.
 */
package app.meme.editor3

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.Font
import app.paywall.UpgradeManager
import app.util2.ItemClickListener
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R

class FontListAdapter(private val context: Context, private val itemList: List<Font>, private val unlockedFontNames: Array<String>) : RecyclerView.Adapter<FontItemViewHolder>() {
    var listener: ItemClickListener? = null
    private var selectedIndex: Int? = null

    /**
     * An active subscription unlocks every font; without one, only fonts whose name is in
     * unlockedFontNames count as unlocked.
     */
    private fun isUnlocked(font: Font) = UpgradeManager.hasActiveSubscription() || unlockedFontNames.contains(font.name)

    fun bindItem(holder: FontItemViewHolder, position: Int) {
        holder.bind(itemList[position])
        holder.setIconHidden(isUnlocked(itemList[position]))
        holder.setSelected(selectedIndex == position)
    }

    override fun onBindViewHolder(holder: FontItemViewHolder, position: Int) = bindItem(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.font_list_item, null)
        val holder = FontItemViewHolder(view)

        holder.itemView.setDebouncedClickListener {
            // The old index is kept so its row can be rebound without the highlight; moving from
            // row 2 to row 5 rebinds rows 2 and 5.
            val oldSelectedIndex = selectedIndex
            selectedIndex = holder.adapterPosition

            oldSelectedIndex?.let { notifyItemChanged(it) }

            selectedIndex?.let {
                notifyItemChanged(it)
                // The listener runs after both rows are queued for rebinding.
                listener?.onItemClicked(holder, holder.adapterPosition)
            }
        }

        return holder
    }

    override fun getItemCount() = itemList.size

    /**
     * Unlike a tap, this moves the highlight without calling the listener.
     */
    fun selectItem(index: Int) {
        val oldSelectedIndex = selectedIndex
        selectedIndex = index

        oldSelectedIndex?.let { notifyItemChanged(it) }

        notifyItemChanged(index)
    }
}
