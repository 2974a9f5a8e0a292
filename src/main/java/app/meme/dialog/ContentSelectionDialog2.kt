package app.meme.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.media.ContentItem
import app.media.ContentItemState
import app.meme.TemplateAdapter
import app.meme.TemplateFilter
import app.ui.binding.RecyclerListBinding
import app.util2.ItemClickListener
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R

/**
 * Shows ContentItem.items in a grid, and for a background the template catalog too. Results go to
 * the ContentSelectionDialog found by fragment tag, not to an assigned listener.
 */
class ContentSelectionDialog2 : DialogFragment(), ItemClickListener {

    private lateinit var binding: RecyclerListBinding
    private var items: List<ContentItem> = ContentItem.items
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var templates: TemplateAdapter? = null

    private fun notifyListener() {
        // Closing only tells the parent. This dialog does not dismiss itself here.
        findParentListener()?.onContentDismissed(this)
    }

    // The parent content dialog is looked up by its fragment tag
    private fun findParentListener(): ContentSelectionDialog? {
        // If the parent manager has no fragment under this tag, or it has another type, clicks and
        // closes are dropped without effect.
        val fragment = parentFragmentManager.findFragmentByTag("ContentSelectionDialog")
        return if (fragment is ContentSelectionDialog) {
            fragment
        } else {
            null
        }
    }

    // Implementing ItemClickListener
    override fun onItemClicked(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes items, the same list handed to the adapter, so the two must stay in
        // step.
        val item = items[position]
        val contentItemState = ContentItemState(item)
        findParentListener()?.onMediaSelected(this, contentItemState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate because it only takes effect before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.recycler_list, container, false)

        // Set up the RecyclerView with StaggeredGridLayoutManager
        binding.recyclerView.setHasFixedSize(true)
        // Two vertical columns; the staggered grid packs items of differing heights.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager

        // Set up the adapter
        val pictures = ContentAdapter(requireContext(), items).apply {
            listener = this@ContentSelectionDialog2
        }
        binding.recyclerView.adapter = pictures

        // A background's picker offers a colour in place of media
        findParentListener()?.takeIf { it.offersColor }?.let { parent ->
            binding.colorButton.visibility = View.VISIBLE
            binding.colorButton.setDebouncedClickListener { parent.onColorRequested(this) }
        }

        // A background's picker also lists the template catalog, newest or popular, and searches it
        findParentListener()?.takeIf { it.offersCatalog }?.let { parent ->
            binding.catalogBar.visibility = View.VISIBLE
            binding.picturesButton.setDebouncedClickListener {
                templates = null
                binding.recyclerView.adapter = pictures
            }
            binding.newestButton.setDebouncedClickListener { showTemplates(parent, TemplateFilter.SortOrder.newest) }
            binding.popularButton.setDebouncedClickListener { showTemplates(parent, TemplateFilter.SortOrder.popular) }
            binding.searchField.doAfterTextChanged { query ->
                // A search with no order shown lists the newest templates
                templates?.filter(query.toString()) ?: showTemplates(parent, TemplateFilter.SortOrder.newest)
            }
        }

        // Handle the close button click
        binding.closeButton.setDebouncedClickListener {
            notifyListener()
        }

        return binding.root
    }

    private fun showTemplates(parent: ContentSelectionDialog, order: TemplateFilter.SortOrder) {
        templates = TemplateAdapter(order).apply {
            listener = parent
            filter(binding.searchField.text.toString())
        }
        binding.recyclerView.adapter = templates
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set dialog animations
        dialog?.window?.attributes?.windowAnimations = R.style.DialogSlideAnimation
    }
}
