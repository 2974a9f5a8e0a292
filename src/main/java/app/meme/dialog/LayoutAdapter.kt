/*
 * Binds each Layout to a LayoutView. A row is marked selected when its layout equals the shared
 * selected layout. It is marked locked when the layout is outside Layout.styleDefaults and there
 * is no active subscription.
 */
package app.meme.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.Layout
import app.paywall.UpgradeManager
import app.util2.ItemClickListener
import app.util2.setDebouncedClickListener

/**
 * Shows Layout entries as LayoutViews. Every row shares one style and one selected layout.
 */
class LayoutAdapter(private val context: Context, private val itemList: List<Layout>, private var selectedLayout: Layout?, private var style: LayoutView.LayoutStyle) : RecyclerView.Adapter<LayoutViewHolder>() {

    var listener: ItemClickListener? = null

    override fun onBindViewHolder(holder: LayoutViewHolder, position: Int) {
        val layoutView = holder.layoutView
        layoutView.layout = itemList[position]
        layoutView.isSelected = layoutView.layout == selectedLayout
        // Lock state is read at bind time, so a change in subscription shows only after the rows
        // are bound again.
        layoutView.isLocked = (!Layout.styleDefaults.contains(layoutView.layout) && !UpgradeManager.hasActiveSubscription())
        layoutView.style = style

        holder.itemView.setDebouncedClickListener {
            listener?.onItemClicked(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutViewHolder {
        return LayoutViewHolder(LayoutView(context))
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Only stores the value. The caller must call notifyDataSetChanged for rows already on screen
     * to update, as LayoutSelectionDialog does.
     */
    fun setSelectedLayout(selectedLayout: Layout?) {
        this.selectedLayout = selectedLayout
    }

}
