/*
 * Edits a demotivational poster, or a quote, that the host context holds. onCreateView inflates
 * the layout and redraws the display and caption views on each memeDidChange event, so edits only
 * need to post that event. onViewCreated must then run: it reads the meme from the host, builds
 * the ItemActionController over the caption view, and adds an action bar whose actions depend on
 * whether the meme is a quote. Caption text goes through CaptionInputDialogFragment, whose
 * dismissal calls back onCaptionChanged; drawers for font, color and size open through the host's
 * DrawerHost.
 */
package app.meme.editor2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import actionbar.ActionBarDelegate
import actionbar.ActionBarListener
import actionbar.ActionBarView
import actionbar.ActionType
import app.collage.CollageItem
import app.collage.MemeItem
import app.collage.MemeType
import app.collage.TextAttributes
import app.collage.TextItem
import app.editor.selection.CanvasListener
import app.editor.selection.ItemActionController
import app.meme.caption.CaptionInputDialogFragment
import app.meme.caption.CaptionInputListener
import app.meme.demotivational.DemotivationalMeme
import app.meme.editor.DrawerHost
import app.meme.editor.EditorActionListener
import app.meme.editor.EditorContext
import app.meme.editor3.FontListFragment
import app.meme.editor3.TextColorEditorFragment
import app.meme.editor3.TextEditFragment
import app.resources.DrawableLoader
import app.ui.binding.DemotivationalMemeBinding
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.asSetter
import app.util2.composeSourceWithSetter
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R
import quote.QuoteMeme

/** The demotivational poster's editor, and the quote's: a quote's two captions are its text and author. */
class DemotivationalEditorFragment() : Fragment(), CanvasListener, ActionBarDelegate, ActionBarListener, EditorActionListener, CaptionInputListener {
	private lateinit var binding: DemotivationalMemeBinding
	lateinit var actionBar: ActionBarView
	private var presentedActionBar: ActionBarView? = null
	private lateinit var meme: CollageItem
	/**
	 * The cast throws for a meme that is not a DemotivationalMeme; the quote's bar offers only
	 * fontSize and watermark, neither of which reads this property.
	 */
	val demotivationalMeme get() = meme as DemotivationalMeme
	private lateinit var canvasEditor: ItemActionController
	lateinit var drawerHost: DrawerHost
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = DataBindingUtil.inflate(inflater,
				R.layout.demotivational_meme, container,false)
		val lifecycleOwner = viewLifecycleOwner

		NotificationBus.observe(MemeEvent.memeDidChange, lifecycleOwner, Observer {
			binding.displayView.invalidate()
			binding.captionView.invalidate()
		})
		return binding.root
	}

	override fun onDestroyView() {
		// Runs before super, while the controller's views still exist, so the item being edited is
		// applied rather than lost with the view.
		canvasEditor.applyCurrentItem()
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.captionView.editTextButton.setDebouncedClickListener {
			onCaptionFieldSelected(CaptionInputDialogFragment.Slot.firstLine)
		}

		// The host context must implement both EditorContext and DrawerHost and hold a
		// DemotivationalMeme or a QuoteMeme, or these casts throw.
		meme = (context as EditorContext).meme as CollageItem
		drawerHost = context as DrawerHost
		binding.displayView.setMeme((context as EditorContext).meme)
		binding.captionView.setMeme(meme)

		val itemLayoutView = binding.captionView.itemLayoutView
		canvasEditor = ItemActionController(
			itemLayoutView, this, context as DrawerHost, this, context as EditorContext, meme, viewLifecycleOwner
		)
		canvasEditor.setListener(this)

		actionBar = ActionBarView(requireContext(), null)
		actionBar.setActions(if (meme is QuoteMeme) arrayOf(ActionType.fontSize, ActionType.watermark)
			else arrayOf(ActionType.font, ActionType.allCaps, ActionType.color, ActionType.watermark))
		actionBar.delegate = this
		binding.contentLayout.addView(actionBar)

	}

	override fun onTextEditRequested(text: TextItem) {

	}

	override fun onItemSelected(canvasEditor: ItemActionController, item: MemeItem?) {
		// The layout view shows only when the reported item is the meme's non-null current
		// selection; a null item or a different one hides it.
		if (meme.selectedItem != null && meme.selectedItem === item) {
			binding.captionView.showItemLayoutView = true
		} else {
			binding.captionView.showItemLayoutView = false
		}
	}

	fun onItemChanged(item: MemeItem) {

	}

	override fun onCaptionChanged(dialog: CaptionInputDialogFragment) {
		// Reached from the dialog's dismissal; the posted event makes the observer from
		// onCreateView redraw both views with the new captions.
		dialog.dismiss()
		NotificationBus.post(MemeEvent.memeDidChange)
	}

	private fun showCaptionDialog(slot: CaptionInputDialogFragment.Slot) {
		val dialog = CaptionInputDialogFragment()
		dialog.setSlot(slot)
		dialog.listener = this
		val ft = childFragmentManager.beginTransaction()
		// Removing an earlier dialog with the same tag keeps at most one caption dialog under this
		// fragment.
		val prev: Fragment? = childFragmentManager.findFragmentByTag("DemotivationalCaptionInputDialogFragment")
		if (prev != null) {
			ft.remove(prev)
		}

		ft.addToBackStack(null)
		// The dialog opens two fields for a DemotivationalMeme or a QuoteMeme, so a quote's text
		// and author are edited here as well.
		dialog.setTarget((context as EditorContext).meme)
		dialog.show(ft, "DemotivationalCaptionInputDialogFragment")
	}


	private fun onCaptionFieldSelected(slot: CaptionInputDialogFragment.Slot) {
		showCaptionDialog(slot)

	}


	/**
	 * This brings back the main bar that replaceActionBar hid.
	 */
	override fun restoreActionBar() {
		if (presentedActionBar != null) {
			// Only the bar from the last replaceActionBar is removed; the main bar was only
			// hidden, so it is shown again.
			binding.contentLayout.removeView(presentedActionBar)
		}
		actionBar.setVisibility(View.VISIBLE)

	}

	override fun onActionSelected(actionBar: ActionBarView, action: ActionType) {
		when (action) {
			ActionType.allCaps -> {
				// Toggles the shared attributes, then posts the event so both views redraw, then
				// sets the button's icon from the new value.
				demotivationalMeme.textAttributes.allCaps = !demotivationalMeme.textAttributes.allCaps
				NotificationBus.post(MemeEvent.memeDidChange)
				updateAllCapsIcon()
			}

			ActionType.color -> {
				// The property reaches the color inside the poster's textAttributes, so the drawer
				// writes it back into the meme.
				val property = DemotivationalMeme::textAttributes.composeSourceWithSetter(TextAttributes::color)
				val editorContext = context as app.meme.editor.EditorContext
				val f: Fragment = TextColorEditorFragment(demotivationalMeme, property, editorContext)
				drawerHost.openDrawer(f, null)
			}

			ActionType.font -> {
				val property = DemotivationalMeme::textAttributes.composeSourceWithSetter(TextAttributes::font)
				val f: Fragment = FontListFragment(MemeType.demotivational, demotivationalMeme, property)
				drawerHost.openDrawer(f, null)
			}

			ActionType.fontSize -> {
				// The quote's size is a factor of its design size, its scale.
				drawerHost.openDrawer(TextEditFragment(MemeType.quote, meme, QuoteMeme::style.asSetter(), QuoteMeme::scale.asSetter()), null)
			}

			ActionType.watermark -> {
				canvasEditor.editSelected()
			}
			else -> {
			}
		}
	}

	override fun replaceActionBar(actionBar: ActionBarView) {
		this.actionBar.setVisibility(View.GONE)
		// Only one extra bar is kept: a second replacement removes the first before adding itself.
		if (presentedActionBar != null) {
			binding.contentLayout.removeView(presentedActionBar)
		}
		presentedActionBar = actionBar
		binding.contentLayout.addView(actionBar)
	}

	override fun showDialog(dialog: DialogFragment, tag: String) {
		// Unlike the caption dialog, which uses childFragmentManager, these dialogs go to the
		// parent's manager.
		val fm = parentFragmentManager
		val ft = fm.beginTransaction()
		dialog.show(ft, tag)
	}

	private fun updateAllCapsIcon() {
		// White when all caps is on, gray when off.
		val icon = if (demotivationalMeme.textAttributes.allCaps) DrawableLoader.getDrawable(R.drawable.ic_format_allcaps_white_36px) else DrawableLoader.getDrawable(R.drawable.ic_format_allcaps_gray_36px)
		actionBar.findButton(ActionType.allCaps)?.run { this.icon = icon; invalidate() }
	}
}
