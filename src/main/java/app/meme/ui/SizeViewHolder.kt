/*
 * Binds one RenderPreviewView cell: setSize copies a non-null RenderSize into the view, and
 * setSelected sets its selected flag and redraws it.
 */
package app.meme.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.collage.RenderSize

class SizeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var size: RenderSize? = null

    fun setSize(size: RenderSize?) {
        this.size = size
        if (size != null) {
            (itemView as RenderPreviewView).renderSize = size
        }
    }

    fun setSelected(selected: Boolean) {
        itemView.isSelected = selected
        itemView.invalidate()
    }

}
