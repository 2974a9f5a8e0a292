/*
 * Supplies the template grid. On creation it takes either the newest or the popular list from
 * TemplateRepository and wraps it, together with the search index and the favorite ids, in a
 * TemplateFilter. From then on it shows only the templates that the filter reports as visible.
 * Each tap passes the row's template to listener.
 */
package app.meme

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.favorites.FavoritesStore
import net.syririx.mematic.R
import app.util2.setDebouncedClickListener

class TemplateAdapter(sortOrder: TemplateFilter.SortOrder) : RecyclerView.Adapter<TemplateViewHolder>() {
    private val items: TemplateFilter
    var listener: TemplateClickListener? = null

    /**
     * The list is captured here, so templates that the repository loads later appear only in a
     * newly created adapter.
     */
    init {
        val searchConfig = TemplateFilter.SearchConfig.searchIndex()
        val favoriteIds = FavoritesStore.getFavorites()

        val templates = when (sortOrder) {
            TemplateFilter.SortOrder.newest -> TemplateRepository.getTemplates().asList()
            TemplateFilter.SortOrder.popular -> TemplateRepository.getPopularTemplates().asList()
        }
        items = TemplateFilter(templates, searchConfig, favoriteIds)

        setHasStableIds(false)
    }

    fun filter(query: String) {
        items.filter(query)
        // Every row is refreshed because filtering can change both which templates are visible and
        // how many there are.
        notifyDataSetChanged()
    }

    fun bindItem(holder: TemplateViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        val visibleTemplates = items.getVisibleTemplates()
        val template = visibleTemplates[position]
        holder.bindTemplate(template)

        holder.itemView.setDebouncedClickListener {
            // The template is read from the holder at tap time, so the click reports the template
            // the row currently shows.
            holder.template?.let { listener?.templateClicked(this, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_template, null)
        return TemplateViewHolder(view)
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        return items.getVisibleTemplates().size
    }
}
