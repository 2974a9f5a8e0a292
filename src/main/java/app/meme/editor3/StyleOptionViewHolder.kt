/*
 * Holds the views of one list row for a BlendMode2 option: bind stores the option and copies its
 * label into the title text. The other two setters change the icon's visibility and the title's
 * selected state separately from binding.
 */
package app.meme.editor3

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collage.MemeItem.BlendMode2
import net.syririx.mematic.R

class StyleOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both views are nullable because findViewById gives null when the layout lacks the id, so
     * every use goes through a safe call.
     */
    private var titleView: TextView?
    private var iconView: ImageView?
    private var option: BlendMode2? = null

    init {
        titleView = itemView.findViewById(R.id.title_text)
        iconView = itemView.findViewById(R.id.selected_icon)
    }

    fun bind(option: BlendMode2?) {
        this.option = option
        // A null option is stored, but the title text is left as it was.
        if (option != null) {
            titleView?.text = option.label
        }
    }

    fun setIconHidden(hidden: Boolean) {
        iconView?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    fun setSelectedState(selected: Boolean) {
        titleView?.isSelected = selected
    }
}
