/*
 * Edits a billboard meme's caption: once the view exists, it takes the meme and drawer host from
 * the hosting context and binds the meme to the display and caption views. It also wraps the
 * caption's item layout view in an ItemActionController and adds an action bar whose buttons open
 * font, color and size drawers or edit the selected item. Meme-change notifications and caption
 * dialog callbacks both end in refreshMemeViews. Another action bar can stand in for the
 * fragment's own, which stays hidden until restoreActionBar. The lateinit fields are set only in
 * onCreateView and onViewCreated, so callbacks reading them must come after those.
 */
package app.meme.caption

import actionbar.ActionBarDelegate
import actionbar.ActionBarListener
import actionbar.ActionBarView
import actionbar.ActionType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.collage.EditMode
import app.collage.MemeItem
import app.collage.MemeType
import app.collage.TextAttributes
import app.collage.TextItem
import app.editor.selection.CanvasListener
import app.editor.selection.ItemActionController
import app.meme.billboard.BillboardMeme
import app.meme.editor.DrawerHost
import app.meme.editor.EditorActionListener
import app.meme.editor.EditorContext
import app.meme.editor3.FontListFragment
import app.meme.editor3.TextColorEditorFragment
import app.meme.editor3.TextEditFragment
import app.ui.binding.BillboardMemeBinding
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.composeGetterWithSetter
import app.util2.composeSourceWithSetter
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R

class BillboardCaptionFragment : Fragment(),
    CanvasListener, ActionBarDelegate, ActionBarListener, EditorActionListener, CaptionInputListener
{
    // Built in onViewCreated and used again in onDestroyView, so the view must have been created
    // before it is destroyed.
    private lateinit var canvasEditor: ItemActionController
    private lateinit var binding: BillboardMemeBinding

    // This one meme object is handed to both views, the controller and every drawer fragment, so
    // all their edits land on the same meme.
    lateinit var billboardMeme: BillboardMeme

    // Holds the replacement bar currently in the layout, or null while the fragment's own bar is
    // showing.
    private var displayedActionBar: ActionBarView? = null

    lateinit var drawerHost: DrawerHost
    lateinit var actionBar: ActionBarView

    private fun refreshMemeViews() {
        // In original mode the size is worked out again from the picture and the text, which
        // refits the text area, and the text layout rebuilt and the watermark placed again before
        // both views redraw.
        if (this.billboardMeme.renderSize.type == EditMode.original) {
            // Assigning the property its own value only matters for what its setter does; removing
            // this line would skip that recomputation.
            this.billboardMeme.renderSize = this.billboardMeme.renderSize
            this.billboardMeme.updateTextLayout()
            this.billboardMeme.resetLayer()
        }

        binding.memeDisplay.invalidate()
        binding.captionView.invalidate()
    }

    // Removing any earlier dialog with the same tag in the same transaction keeps at most one
    // caption dialog open, and the back stack entry lets Back dismiss it.
    private fun showCaptionInputDialog() {
        val captionDialogFragment = CaptionInputDialogFragment()
        captionDialogFragment.listener = this

        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("BillboardCaptionInputDialogFragment")
        if (prev != null){
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        captionDialogFragment.setTarget(this.billboardMeme)
        captionDialogFragment.show(ft, "BillboardCaptionInputDialogFragment")
    }

    override fun onTextEditRequested(text: TextItem) {
    }

    // The layout overlay shows only when the reported item is the meme's current selection by
    // identity; a null item or a different item hides it.
    override fun onItemSelected(canvasEditor: ItemActionController, item: MemeItem?) {
        if (this.billboardMeme.selectedItem != null && this.billboardMeme.selectedItem === item) {
            binding.captionView.showItemLayoutView = true
        } else {
            binding.captionView.showItemLayoutView = false
        }
    }

    override fun onItemTapped(item: MemeItem) {
    }

    override fun restoreActionBar() {
        this.displayedActionBar?.let {
            binding.linearLayout.removeView(it)
        }
        this.actionBar.visibility = View.VISIBLE
    }

    override fun onActionSelected(actionBar: ActionBarView, action: ActionType) {
        when (action) {
            ActionType.watermark -> {
                this.canvasEditor.editSelected()
            }
            ActionType.font -> {
                // Each drawer gets an accessor composed along text, then attributes, then one
                // attribute, so it reads and writes just that field of the meme's text.
                val fontController = FontListFragment(
                    MemeType.billboard,
                    this.billboardMeme,
                    BillboardMeme::text.composeSourceWithSetter(TextItem::attributes).composeGetterWithSetter(TextAttributes::font)
                )
                this.drawerHost.openDrawer(fontController, null)
            }
            ActionType.color -> {
                val colorController = TextColorEditorFragment(this.billboardMeme, BillboardMeme::text.composeSourceWithSetter(TextItem::attributes).composeGetterWithSetter(TextAttributes::color), context as EditorContext)
                this.drawerHost.openDrawer(colorController, null)
            }
            ActionType.fontSize -> {
                // This passes MemeType.free and the whole attributes accessor rather than a single
                // attribute.
                this.drawerHost.openDrawer(TextEditFragment(MemeType.free, this.billboardMeme, BillboardMeme::text.composeSourceWithSetter(TextItem::attributes), null), null)
            }
            else -> {}
        }
    }

    // Any earlier replacement is removed before the new one is added, so at most one extra bar
    // sits in the layout.
    override fun replaceActionBar(actionBar: ActionBarView) {
        this.actionBar.visibility = View.GONE

        val displayedActionBar = this.displayedActionBar
        if (displayedActionBar != null) {
            this.binding.linearLayout.removeView(displayedActionBar)
        }

        this.displayedActionBar = actionBar
        this.binding.linearLayout.addView(actionBar)
    }

    // Uses the parent fragment manager, while the caption dialog goes through the child manager.
    override fun showDialog(dialog: DialogFragment, tag: String) {
        val fm = this.parentFragmentManager
        val ft = fm.beginTransaction()
        dialog.show(ft, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_billboard_meme, container, false
        )

        // Tying the observer to viewLifecycleOwner stops refreshes once the view, and with it the
        // binding, is gone.
        NotificationBus.observe(MemeEvent.memeDidChange, viewLifecycleOwner) { event ->
            this.refreshMemeViews()
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Pending edits to the current item are applied before the views are torn down.
        canvasEditor.applyCurrentItem()
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.captionView.editTextButton.setDebouncedClickListener { showCaptionInputDialog() }
        // These casts throw if the host isn't an EditorContext and DrawerHost or its meme isn't a
        // BillboardMeme.
        billboardMeme = (context as EditorContext).meme as BillboardMeme
        drawerHost = context as DrawerHost

        binding.memeDisplay.setMeme((context as EditorContext).meme)
        binding.captionView.setMeme((context as EditorContext).meme as BillboardMeme)

        canvasEditor = ItemActionController(
            binding.captionView.itemLayoutView,
            this,
            context as DrawerHost,
            this,
            context as EditorContext,
            (context as EditorContext).meme as BillboardMeme,
            viewLifecycleOwner
        )
        // Registers this fragment as the controller's listener.
        canvasEditor.setListener(this)

        actionBar = ActionBarView(requireContext(), null)
        actionBar.setActions(                arrayOf(
            ActionType.fontSize,
            ActionType.font,
            ActionType.color,
            ActionType.watermark
        ))
        actionBar.delegate = this

        // Added in code after inflation, so it ends up after the layout's inflated children, and
        // replaceActionBar appends after it.
        binding.linearLayout.addView(actionBar)
    }

    // The caption dialog calls this through its listener after the text changes.
    override fun onCaptionChanged(dialog: CaptionInputDialogFragment) {
        refreshMemeViews()
    }
}
