/*
 * Holds one grid cell that shows a ContentItem's bitmap in the view with the id image.
 */
package app.meme.dialog

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.media.ContentItem
import net.syririx.mematic.R

class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var imageView: ImageView? = itemView.findViewById(R.id.image)
    private var item: ContentItem? = null

    fun bind(item: ContentItem?) {
        this.item = item
        // A null item is stored, but the bitmap from the previous binding stays on screen.
        if (item != null) {
            imageView?.setImageBitmap(item.bitmap)
        }
    }
}
