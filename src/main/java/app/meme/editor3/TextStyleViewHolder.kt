/*
 * Holds a TextStyleView as a RecyclerView row's view.
 */
package app.meme.editor3

import actionbar.TextStyleView
import androidx.recyclerview.widget.RecyclerView

class TextStyleViewHolder(val textStyleView: TextStyleView) : RecyclerView.ViewHolder(textStyleView)
