/*
 * Binds each ContentItem of a fixed list to a ContentViewHolder and forwards row clicks, with the
 * holder and its position, to an assigned listener. A click made while no listener is set does
 * nothing.
 */
package app.meme.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.ContentItem
import app.util2.ItemClickListener
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R

class ContentAdapter(private val context: Context, private val itemList: List<ContentItem>) : RecyclerView.Adapter<ContentViewHolder>() {

    var listener: ItemClickListener? = null

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(itemList[position])

        // Binding a recycled holder replaces its click handler, so each row reports only the
        // position it was most recently bound to.
        holder.itemView.setDebouncedClickListener {
            listener?.onItemClicked(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.content_item, null)
        return ContentViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

}
