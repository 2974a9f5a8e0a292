/*
 * Receives both the clicked row's view holder and its position.
 */
package app.util2

import androidx.recyclerview.widget.RecyclerView

/** Told of a click on a list row. */
interface ItemClickListener {
    fun onItemClicked(viewHolder: RecyclerView.ViewHolder, position: Int)
}
