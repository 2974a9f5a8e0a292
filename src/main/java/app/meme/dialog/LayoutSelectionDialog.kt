/*
 * Presents layouts in two grids: combined layouts in three columns and all layouts in four. The
 * adapters of both grids share one selected layout and one style. A tap on a locked layout opens
 * SubscriptionDialog. Any other tap updates the selection and redraws both grids, then a
 * background thread posts the layout back to the UI thread for the listener. Upgrade notifications
 * redraw both grids so the lock state follows the subscription. The caller must set listener to
 * receive choices.
 */
package app.meme.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.collage.Layout
import app.paywall.SubscriptionDialog
import app.paywall.UpgradeManager
import app.ui.binding.RecyclerPanelBinding
import app.util2.ItemClickListener
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R

class LayoutSelectionDialog : DialogFragment(), ItemClickListener {

    /**
     * Can be called before the view exists. The value is kept and given to both adapters when
     * onCreateView builds them, and refreshAdapters skips adapters that are still null.
     */
    fun setSelectedLayout(layout: Layout?){
        selectedLayout = layout
        refreshAdapters()
    }

    private fun notifyListenerOfSelection(dialog: LayoutSelectionDialog, layout: Layout) {
        dialog.listener?.onLayoutSelected(dialog, layout)
    }

    private fun refreshAll() {
        refreshAdapters()
    }

    /**
     * Both adapters store the selection without redrawing, so each one needs a full
     * notifyDataSetChanged.
     */
    private fun refreshAdapters() {
        topAdapter?.setSelectedLayout(selectedLayout)
        topAdapter?.notifyDataSetChanged()

        bottomAdapter?.setSelectedLayout(selectedLayout)
        bottomAdapter?.notifyDataSetChanged()
    }

    private fun dismissDialog() {
        dismiss()
    }

    /**
     * Receives onLayoutSelected. When it is null, a selection still updates the grids but is
     * reported to no one.
     */
    var listener: LayoutSelectionListener? = null
    private lateinit var binding: RecyclerPanelBinding
    private var selectedLayout: Layout? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var secondLayoutManager: StaggeredGridLayoutManager? = null
    private var topAdapter: LayoutAdapter? = null
    private var bottomAdapter: LayoutAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.recycler_panel, container, false)

        // Set up the RecyclerView for combined layouts
        binding.secondRecycler.setHasFixedSize(true)
        layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        binding.secondRecycler.layoutManager = layoutManager
        // topAdapter holds this adapter of combined layouts, even though the adapter sits in
        // secondRecycler.
        binding.secondRecycler.adapter = LayoutAdapter(requireContext(), Layout.combinedLayouts.toList(), selectedLayout, LayoutView.LayoutStyle.large).apply {
            listener = this@LayoutSelectionDialog
            topAdapter = this
        }

        // Set up the RecyclerView for all layouts
        binding.firstRecycler.setHasFixedSize(true)
        secondLayoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        binding.firstRecycler.layoutManager = secondLayoutManager
        binding.firstRecycler.adapter = LayoutAdapter(requireContext(), Layout.allLayouts.toList(), selectedLayout, LayoutView.LayoutStyle.large).apply {
            listener = this@LayoutSelectionDialog
            bottomAdapter = this
        }

        // Observe upgrades
        NotificationBus.observe(MemeEvent.upgradesDidUpdate, viewLifecycleOwner, Observer<Long?> {
            refreshAll()
        })

        // Handle the close button click
        binding.closeButton.setDebouncedClickListener {
            dismissDialog()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set dialog animations
        dialog?.window?.attributes?.windowAnimations = R.style.DialogSlideAnimation
    }

    /**
     * Runs on the thread started by onItemClicked. If the dialog is no longer attached to an
     * activity, the selection is not reported.
     */
    private fun applyLayoutOnUiThread(dialog: LayoutSelectionDialog, layout: Layout) {
        Thread.sleep(1)
        dialog.activity?.runOnUiThread {
            notifyListenerOfSelection(dialog, layout)
        }
    }

    override fun onItemClicked(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The layout is read from the clicked view rather than by position, so rows of either grid
        // resolve the same way. A view that is not a LayoutView is ignored.
        val layout = (viewHolder.itemView as? LayoutView)?.layout

        if (layout != null){
            // Uses the same lock test as LayoutAdapter, so only a layout shown as locked opens the
            // paywall, and the selection stays unchanged.
            if (!Layout.styleDefaults.contains(layout) && !UpgradeManager.hasActiveSubscription()){
                SubscriptionDialog().apply {
                    feature = "Layout Selection"
                    show(this@LayoutSelectionDialog.parentFragmentManager, "SubscriptionDialog")
                }
            }else{
                setSelectedLayout(layout)
                refreshAdapters()
                Thread {
                    applyLayoutOnUiThread(this, layout)
                }.start()
            }
        }
    }


}
