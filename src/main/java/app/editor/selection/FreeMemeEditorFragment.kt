/*
 * Runs the free-form meme editor screen. onCreateView inflates the binding, and onViewCreated then
 * takes the meme from the hosting EditorContext, builds the ItemActionController over the caption
 * layout and adds a three-action bar. New text is added empty, selected and sent to the caption
 * dialog, and onTextEdited removes it if it is still empty. New images come from a content
 * selection dialog: images with alpha become stickers at once, while others pass through UCrop,
 * whose result arrives through the launcher and is added the same way. Edits post memeDidChange on
 * NotificationBus, and the observer registered in onCreateView redraws both canvas views.
 */
package app.editor.selection

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.binding.FreeMemeBinding
import app.meme.editor.DrawerHost
import app.meme.editor.EditorActionListener
import app.meme.editor.EditorContext
import app.meme.dialog.ContentSelectionDialog
import app.meme.dialog.MediaSelectionListener
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.collage.MemeItem
import app.collage.StickerItem
import app.collage.TextAttributes
import app.collage.TextItem
import app.collage2.CollageCanvas as FreeMeme
import app.media.ContentItemState
import app.media.ImageAsset
import actionbar.ActionBarDelegate
import actionbar.ActionBarListener
import actionbar.ActionBarView
import actionbar.ActionType
import net.syririx.mematic.R
import net.syririx.mematic.helpers.BitmapLoader
import net.syririx.mematic.helpers.ImageScaler
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileOutputStream

class FreeMemeEditorFragment : Fragment(), CanvasListener, EditorCallbacks,
    ActionBarDelegate, MediaSelectionListener, ActionBarListener, EditorActionListener {

    /**
     * Assigned in onCreateView; the other lateinit fields are assigned in onViewCreated, so any
     * callback reaching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FreeMemeBinding
    private lateinit var freeMeme: FreeMeme
    private lateinit var actionBar: ActionBarView
    /**
     * Holds the latest bar passed to replaceActionBar; restoreActionBar removes it from the layout
     * but keeps the reference.
     */
    private var attachedActionBar: ActionBarView? = null
    private lateinit var canvasEditor: ItemActionController

    /**
     * Set only when a crop is launched and cleared after a crop result is handled; a cancelled
     * crop or one without output leaves it set and the dialog open.
     */
    private var mediaDialog: DialogFragment? = null

    // This must be initialized during fragment creation.
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onCropActivityResult)

    // Style for new text: the editor's last text item, else the meme's last text item, else the default.
    private fun getDefaultStyle(): TextAttributes {
        // Returns the stored attributes object itself, so callers that modify it must copy it
        // first, as the addText action does.
        val lastText = canvasEditor.getLastTextItem()?.attributes
        if (lastText != null) {
            return lastText
        }

        val previous = freeMeme.getTextElements().lastOrNull()
        return if (previous != null) previous.attributes else FreeMeme.createDefaultTextStyle()
    }

    /*
     * Callbacks from the canvas editor
     */

    override fun onTextEditRequested(text: TextItem) {
        showCaptionDialog(text);
    }

    /**
     * Begin editing text.
     */
    private fun showCaptionDialog(text: TextItem) {
        val inputDialog = TextEditDialogFragment()
        // The caption dialog lives in the child fragment manager, unlike the selection dialogs,
        // which use the parent manager.
        val transaction = childFragmentManager.beginTransaction()

        // Remove this fragment so we can add a new one with the same tag.
        val previousFragment = childFragmentManager.findFragmentByTag("FreeCaptionInputDialogFragment")
        // Removing a dialog still holding the tag in the same transaction keeps at most one
        // caption dialog per tag, and the back stack entry lets Back pop the dialog.
        if (previousFragment != null) transaction.remove(previousFragment)
        transaction.addToBackStack(null)

        // The item being edited must be set before show, since the dialog edits this same TextItem
        // instance.
        inputDialog.model = text
        inputDialog.show(transaction, "FreeCaptionInputDialogFragment")
    }

    override fun onDeleteRequested(item: MemeItem) {
        // Without an attached context no dialog appears and the item stays in the meme.
        context?.let {
            val builder = AlertDialog.Builder(it, R.style.AppTheme_MessageAlert)
            builder.setTitle(R.string.FreeMeme_DeleteConfirmation_Title)
            builder.setMessage(R.string.FreeMeme_DeleteConfirmation_Message)

            // Removal happens only through the positive button; the negative button has a null
            // listener and just closes the dialog.
            val removeAction = DialogInterface.OnClickListener { dialog, which -> removeItem(item, dialog, which) }
            builder.setPositiveButton(R.string.ConfirmRemoveText_RemoveText, removeAction)
            builder.setNegativeButton(R.string.ConfirmRemoveText_Cancel, null)
            builder.show()
        }
    }

    override fun onDialogDismissed(mediaSelectionDialog: DialogFragment) {
        mediaSelectionDialog.dismiss()
    }

    override fun restoreActionBar() {
        attachedActionBar?.let {
            binding.contentLayout.removeView(it)
        }
        // The fragment's own bar is shown again even if no replacement bar was ever attached.
        actionBar.visibility = View.VISIBLE
    }

    override fun onActionSelected(actionBar: ActionBarView, type: ActionType) {
        when (type) {
            ActionType.addText -> {
                val text = TextItem()
                // Centred on the canvas bounds with a fixed width of 400; the style is copied so
                // editing it leaves the source item's attributes unchanged.
                text.position = freeMeme.containerBounds.center()
                text.attributes = getDefaultStyle().copy()
                // Starts empty; if the user confirms without typing, onTextEdited removes
                // it again.
                text.text = ""
                text.width = 400f
                // Added to the meme and selected before the dialog opens, so the item already
                // exists while the user types.
                freeMeme.extraItems.add(text)
                canvasEditor.selectItem(text)
                showCaptionDialog(text)
            }
            ActionType.addImage -> {
                // Open the stickers dialog and continue the process based on
                // its onMediaSelected callback.
                val imageDialog = ContentSelectionDialog()
                val args = Bundle()
                // These keys tell the dialog to run in sticker selection mode for the free style,
                // with the current count of collage elements.
                args.putString("mode", "selectSticker")
                args.putString("style", "free")
                args.putInt("imageCount", freeMeme.collage.elements.size)

                imageDialog.arguments = args
                imageDialog.setSelectionListener(this)

                val transaction = parentFragmentManager.beginTransaction()
                imageDialog.show(transaction, "ContentSelectionDialog")
            }
            ActionType.watermark -> {
                // The third action leaves the work to the controller, which edits whatever is
                // selected.
                this.canvasEditor.editSelected()
            }
            else -> {
            }
        }
    }

    private fun onCropActivityResult(result: ActivityResult) {
        // A cancelled or failed crop is ignored without any message.
        if (result.resultCode != Activity.RESULT_OK) return
        handleCropResult(result)
    }

    private fun handleCropResult(result: ActivityResult) {
        // Missing result data or a missing output URI ends handling quietly, leaving mediaDialog
        // set.
        val data = result.data ?: return
        val resultUri = UCrop.getOutput(data) ?: return

        val bitmap = BitmapLoader.loadFromUri(resultUri)
        val imageAsset = ImageScaler.createPreview(1, bitmap)

        // Goes through the same sticker path as images with alpha, so cropped images are centred
        // and selected the same way.
        addImageItem(imageAsset)

        // Dismiss the open media selection dialog.
        this.mediaDialog?.dismiss()
        mediaDialog = null
    }

    private fun addImageItem(imageAsset: ImageAsset) {
        // The media source is recorded as unknown here, whatever the selected content reported.
        val unknownState = ContentItemState.MediaSource.unknown
        val source = ImageScaler.createSource(1, imageAsset.bitmap, unknownState)
        val sticker = StickerItem(source)

        // Place it in the center of the canvas.
        sticker.position = freeMeme.containerBounds.center()
        // Stickers start narrower than new text, at width 260, with the normal blend mode.
        sticker.width = 260f
        sticker.blendMode = MemeItem.BlendMode2.normal

        freeMeme.extraItems.add(sticker)
        canvasEditor.selectItem(sticker)
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    private fun removeItem(item: MemeItem, dialog: DialogInterface, which: Int) {
        val index = freeMeme.items.indexOfFirst { it === item }
        freeMeme.extraItems.removeAt(index)
        canvasEditor.reset()

        // Triggers the observer from onCreateView, which invalidates the display and caption
        // views.
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    /*
     * Text editor callbacks
     */

    /**
     * Called when text input has finished; a text left empty is removed from the meme.
     */
    override fun onTextEdited(controller: TextEditDialogFragment, text: TextItem) {
        // Only an empty result removes the item; the bounds check keeps removeAt from running when
        // the item is no longer in extraItems.
        if (text.text.length == 0) {
            val index = freeMeme.extraItems.indexOfFirst { it === text }
            if (index >= 0 && index <= freeMeme.extraItems.lastIndex) {
                freeMeme.extraItems.removeAt(index)
                canvasEditor.reset()
            }
        }

        // Posted even when nothing was removed, so the views always redraw after an edit.
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    /*
     * ActionBarDelegate
     */
    override fun replaceActionBar(actionBar: ActionBarView) {
        // The own bar is hidden rather than removed, so restoreActionBar can bring it back without
        // rebuilding it.
        this.actionBar.visibility = View.GONE
        attachedActionBar?.let { binding.contentLayout.removeView(it) }
        attachedActionBar = actionBar
        binding.contentLayout.addView(actionBar)
    }

    /*
     * EditorActionListener
     */
    override fun showDialog(dialog: DialogFragment, tag: String) {
        val transaction = this.parentFragmentManager.beginTransaction()
        dialog.show(transaction, tag);
    }

    /*
     * Lifecycle
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.free_meme, container, false)

        // Redraw whenever the meme changes.
        NotificationBus.observe(MemeEvent.memeDidChange, viewLifecycleOwner) {
            // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed
            // and is registered again for each new view.
            binding.displayView.invalidate()
            binding.captionView.invalidate()
        }
        return binding.root
    }

    override fun onDestroyView() {
        // The controller is told before the view goes away, while the binding and views it was
        // built over still exist.
        canvasEditor.onEditorCleared()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must implement EditorContext and DrawerHost, and its meme must be a
        // CollageCanvas (imported here as FreeMeme); otherwise these casts throw
        // ClassCastException.
        freeMeme = (context as EditorContext).meme as FreeMeme
        binding.displayView.setMeme((context as EditorContext).meme)
        binding.captionView.setMeme((context as EditorContext).meme as FreeMeme)

        val captionHandler = binding.captionView.itemLayoutView
        // The fragment is passed in several roles, as editor callbacks, action listener and action
        // bar delegate, and is set as the CanvasListener afterwards.
        canvasEditor = ItemActionController(captionHandler, this, context as DrawerHost,
            this, context as EditorContext, (context as EditorContext).meme as FreeMeme, this)
        canvasEditor.setListener(this)

        actionBar = ActionBarView(requireContext(), null)
        // The bar offers exactly these three actions, each handled in onActionSelected.
        actionBar.setActions(arrayOf(ActionType.addText, ActionType.addImage, ActionType.watermark))
        actionBar.setDelegate(this)
        binding.contentLayout.addView(actionBar)
    }

    /*
     * MediaSelectionListener
     */

    /**
     * Adds an image with alpha channel directly as a sticker; any other image
     * is cropped with UCrop first and added when the crop result arrives.
     */
    override fun onMediaSelected(mediaSelectionDialog: DialogFragment, mediaState: ContentItemState) {
        // Any content that isn't an image, or an image without an asset, closes the dialog and
        // shows an error alert.
        val imageAsset = (mediaState.mediaType as? ContentItemState.MediaType.ImageContent)?.asset
        if (imageAsset == null) {
            mediaSelectionDialog.dismiss()
            val builder = AlertDialog.Builder(requireContext(), R.style.AppTheme_ErrorAlert)
            builder.setTitle(R.string.MediaSelection_ErrorTitle)
            builder.setMessage(R.string.MediaSelection_ErrorMessage)
            builder.setPositiveButton(R.string.MediaSelection_ErrorCancel, null)
            builder.show()
            return
        }

        // An image with alpha skips cropping, since the crop path below re-encodes it as JPEG,
        // which has no alpha channel.
        if (imageAsset.hasAlpha) {
            addImageItem(imageAsset)
            mediaSelectionDialog.dismiss()
            return
        }

        // Write the image to the cache directory as the crop source.
        val cacheDir = requireContext().cacheDir
        // Both temp files sit in the app cache; the destination starts empty and UCrop writes the
        // cropped image into it.
        val sourceFile = File.createTempFile("Mematic_", null, cacheDir)
        val destFile = File.createTempFile("Mematic_", null, cacheDir)

        val stream = FileOutputStream(sourceFile)
        // Quality 100 keeps JPEG compression loss to a minimum before cropping.
        imageAsset.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        stream.close()

        val sourceUri = Uri.fromFile(sourceFile)
        val destUri = Uri.fromFile(destFile)
        val uCrop = UCrop.of(sourceUri, destUri).withOptions(UCrop.Options().apply {
            setFreeStyleCropEnabled(true)
        })
        val intent = uCrop.getIntent(this.requireContext())

        // The content's source name travels with the crop intent as an extra.
        intent.putExtra("mediaSource", mediaState.source.name)

        // Kept so that the dialog can be dismissed once the crop result arrives.
        this.mediaDialog = mediaSelectionDialog
        // The selection dialog stays open during the crop; handleCropResult dismisses it once a
        // usable result arrives.
        launcher.launch(intent)
    }
}
