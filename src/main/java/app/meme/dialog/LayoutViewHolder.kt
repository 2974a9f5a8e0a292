/*
 * Holds a LayoutView as both the row's view and its typed reference.
 */
package app.meme.dialog

import androidx.recyclerview.widget.RecyclerView

class LayoutViewHolder(val layoutView: LayoutView) : RecyclerView.ViewHolder(layoutView)
