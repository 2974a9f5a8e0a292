/*
 * Shows one font choice in a list cell. bind looks up the font's description by name and draws the
 * title in that font's own typeface and display size. setSelected and setIconHidden change the
 * cell's selected state and icon visibility separately from binding.
 */
package app.meme.editor3

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collage.Font
import app.resources.DrawableLoader
import net.syririx.mematic.R
import net.syririx.mematic.helpers.FontRegistry

class FontItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var titleText: TextView? = itemView.findViewById(R.id.text)
    private var iconView: ImageView? = itemView.findViewById(R.id.icon)
    private var item: Font? = null

    fun setIconHidden(hidden : Boolean) {
        // GONE rather than INVISIBLE, so a hidden icon also gives up its layout space.
        iconView?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    fun bind(item: Font?) {
        this.item = item
        // A null item is stored, but the views keep whatever this recycled cell showed before.
        if (item != null) {
            val desc = FontRegistry.getFontDescription(item.name)
            titleText?.text = desc.title
            titleText?.typeface = DrawableLoader.loadTypeface(item.name)
            titleText?.textSize = desc.displaySize
        }
    }

    fun setSelected(isSelected: Boolean) {
        titleText?.isSelected = isSelected
    }
}
