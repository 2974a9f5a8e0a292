/*
 * Edits a single overlay on a collage canvas: a text item, a sticker image, or nothing, depending
 * on a mode kept in OverlayStore. The host assigns canvas and listener. Each user action writes to
 * the selected item or goes through OverlayStore, then calls onContentChanged and redraws with
 * refreshUi. Without an active subscription the controls are locked to a fixed text preview, and
 * most actions request an upgrade and close the dialog. A picked image with alpha is applied
 * directly; any other image first goes through a UCrop activity whose result returns through a
 * launcher registered at construction.
 */
package editor.overlay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.collage.CollageItem
import app.collage.ItemUpdater
import app.collage.ItemUpdater.OverlayStore
import app.collage.Layer
import app.collage.MemeItem
import app.collage.StickerItem
import app.collage.TextItem
import app.media.ContentItemState
import app.media.ImageAsset
import app.meme.dialog.ContentSelectionDialog
import app.meme.dialog.MediaSelectionListener
import app.paywall.UpgradeManager
import app.ui.binding.EditorBinding
import app.util2.setDebouncedClickListener
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileOutputStream
import net.syririx.mematic.R
import net.syririx.mematic.helpers.BitmapLoader
import net.syririx.mematic.helpers.ImageScaler

/**
 * Implements MediaSelectionListener so that the ContentSelectionDialog opened here can hand back
 * the chosen media or its dismissal.
 */
class TextOverlayDialog : DialogFragment(), MediaSelectionListener {

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: EditorBinding

    /**
     * When null, every action still runs, but no change or upgrade request is reported to anyone.
     */
    var listener: EditorEventDelegate? = null

    /**
     * When null, commitText and applyMediaItem return early, and refreshUi finds neither a text
     * nor a sticker selection.
     */
    var canvas: CollageItem? = null

    /**
     * Read once when the fragment is constructed, so a new dialog opens in the mode that
     * changeMode last stored.
     */
    private var mode: ItemUpdater.Mode = OverlayStore.getMode()
    /**
     * Holds the picker open while the crop activity runs, so it is dismissed only after a
     * successful crop.
     */
    private var mediaDialog: DialogFragment? = null

    /**
     * Computed on every access from the canvas's current selection. It is null when nothing is
     * selected or when the selection is another item type.
     */
    private val imageLayer: StickerItem?
        get() = canvas?.selectedItem as? StickerItem

    private val textLayer: TextItem?
        get() = canvas?.selectedItem as? TextItem


    private val launcher  : ActivityResultLauncher<Intent>

    /**
     * Registering during construction satisfies the Activity Result API, which requires
     * registration before the fragment is created.
     */
    init {
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {  result ->
            onCropResult(result) }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // canvas and listener are plain fields that are not restored from the bundle, so a
        // recreated instance would have neither.
        if (savedInstanceState != null) {
            // fragment was recreated by the system - just close it
            dismiss()
        }

        binding = EditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Fills the screen width, and the height follows the content.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Makes the window background transparent, so only the inflated layout is visible.
        dialog?.window?.decorView?.background?.alpha = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text watcher is attached before refreshUi runs, so the setText calls in refreshUi
        // also trigger commitText.
        bindListeners()
        refreshUi()

        // Clips the previewed image to the outline shape of clipView.
        binding.clipView.clipToOutline = true
    }

    // --- UI Updates

    private fun refreshUi() {
        // Without a subscription the dialog shows text mode with fixed, centered text. The stored
        // mode is left as it was.
        if (UpgradeManager.hasActiveSubscription() == false) {
            setUpgradeMode(true)
            updateModeButtons(ItemUpdater.Mode.text)
            binding.imageView.setImageBitmap(null)
            binding.textField.setText("made with mematic")
            binding.textField.setGravity(Gravity.CENTER)
            binding.alignmentButton.setImageResource(R.drawable.ic_align_center_24dp)
        } else {
            setUpgradeMode(false)
            updateModeButtons(mode)

            val imageLayer = this.imageLayer
            // A null bitmap clears the preview when no sticker is selected.
            binding.imageView.setImageBitmap(imageLayer?.bitmap)

            val textLayer = this.textLayer
            // When no text item is selected, the field keeps whatever text it already contained.
            if (textLayer != null) {
                binding.textField.setText(textLayer.text)

                // LEFT and RIGHT also center the text vertically. CENTER centers it on both axes.
                when (textLayer.attributes.alignment) {
                    Paint.Align.LEFT -> {
                        binding.textField.gravity = Gravity.LEFT.or(Gravity.CENTER_VERTICAL)
                        binding.alignmentButton.setImageResource(R.drawable.ic_align_left_24dp)
                    }

                    Paint.Align.RIGHT -> {
                        binding.textField.gravity = Gravity.RIGHT.or(Gravity.CENTER_VERTICAL)
                        binding.alignmentButton.setImageResource(R.drawable.ic_align_right_24dp)
                    }

                    Paint.Align.CENTER -> {
                        binding.textField.gravity = Gravity.CENTER
                        binding.alignmentButton.setImageResource(R.drawable.ic_align_center_24dp)
                    }
                }
            }
        }
    }

    private fun updateModeButtons(mode: ItemUpdater.Mode) {
        // All groups are hidden and all buttons deselected first, so that exactly one pair is
        // active after the when.
        binding.noneGroup.visibility = View.GONE
        binding.textGroup.visibility = View.GONE
        binding.stickerGroup.visibility = View.GONE
        binding.noneButton.isSelected = false
        binding.textButton.isSelected = false
        binding.imageButton.isSelected = false

        when (mode) {
            ItemUpdater.Mode.none -> {
                binding.noneButton.isSelected = true
                binding.noneGroup.visibility = View.VISIBLE
            }

            ItemUpdater.Mode.text -> {
                binding.textButton.isSelected = true
                binding.textGroup.visibility = View.VISIBLE
            }

            ItemUpdater.Mode.sticker -> {
                binding.imageButton.isSelected = true
                binding.stickerGroup.visibility = View.VISIBLE
            }
        }
    }

    /**
     * In upgrade mode the three mode buttons are always disabled, and the editing controls follow
     * the upgrade button's visibility.
     */
    private fun setUpgradeMode(upgradeMode: Boolean) {
        if (upgradeMode) {
            binding.upgradeButton.visibility = View.VISIBLE
            binding.textField.isEnabled = false
            binding.alignmentButton.isEnabled = false
        } else {
            binding.upgradeButton.visibility = View.GONE
            binding.textField.isEnabled = true
            binding.alignmentButton.isEnabled = true
        }
        binding.noneButton.isEnabled = !upgradeMode
        binding.textButton.isEnabled = !upgradeMode
        binding.imageButton.isEnabled = !upgradeMode
    }

    /**
     * Returns true only after the dialog has been asked to close, so callers must stop at once.
     */
    private fun dismissIfNotSubscribed() : Boolean {
        if (UpgradeManager.hasActiveSubscription() == true) {
            return false
        }

        listener?.onUpgradeRequested()
        closeDialog()
        return true
    }

    // --- Actions
    private fun selectMode(newMode: ItemUpdater.Mode) {
        if (dismissIfNotSubscribed()) return

        changeMode(newMode)

        // Leaving text mode removes focus from the field.
        if (newMode != ItemUpdater.Mode.text) {
            binding.textField.clearFocus()
        }
    }
    private fun commitText() {
        // Surrounding whitespace is trimmed, so "  hi " is stored as "hi". Empty or all-blank
        // input is not written, and the item keeps its previous text.
        val text = binding.textField.text?.toString()?.trim()

        if (text != null && text.isNotEmpty()) {
            val canvas = this.canvas ?: return
            val item  = textLayer

            if (item != null) {
                item.text = text
                OverlayStore.updateItem(item, canvas.containerBounds)
            }
        }
        // Fires even when nothing was written, but not when canvas is null, because the early
        // return skips it.
        listener?.onContentChanged()
    }

    private fun bindListeners () {

        binding.closeButton.setDebouncedClickListener {
            closeDialog()
        }
        binding.upgradeButton.setDebouncedClickListener {
            onUpgradeClicked()
        }

        binding.noneButton.setDebouncedClickListener {
            selectMode(ItemUpdater.Mode.none)
        }

        binding.textButton.setDebouncedClickListener {
            selectMode(ItemUpdater.Mode.text)
        }

        binding.imageButton.setDebouncedClickListener {
            selectMode(ItemUpdater.Mode.sticker)
        }

        binding.alignmentButton.setDebouncedClickListener {
            cycleAlignment()
        }

        // Every edit commits immediately. afterTextChanged then calls onContentChanged again after
        // commitText has already called it.
        binding.textField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                commitText()
                listener?.onContentChanged()
            }
        })

        binding.imageSelectionButton.setDebouncedClickListener {
            openContentSelection()
        }
    }

    private fun onUpgradeClicked() {
        listener?.onUpgradeRequested()
        closeDialog()
    }

    /**
     * Cycles LEFT to CENTER to RIGHT and back to LEFT. The text is committed before the
     * subscription check runs.
     */
    private fun cycleAlignment() {
        commitText()

        if (dismissIfNotSubscribed()) return

        val textLayer = this.textLayer ?: return

        when (textLayer.attributes.alignment) {
            Paint.Align.LEFT -> {
                textLayer.attributes.alignment = Paint.Align.CENTER
            }
            Paint.Align.CENTER -> {
                textLayer.attributes.alignment = Paint.Align.RIGHT
            }
            Paint.Align.RIGHT -> {
                textLayer.attributes.alignment = Paint.Align.LEFT
            }

            else -> {}
        }

        listener?.onContentChanged()
        refreshUi()
    }

    private fun openContentSelection() {

        if (dismissIfNotSubscribed()) return

        val dialog = ContentSelectionDialog()
        // These arguments tell the picker what to offer. Results come back through onMediaSelected
        // or onDialogDismissed, because this dialog is registered as its listener.
        val bundle = Bundle()
        bundle.putString("mode", "selectSticker")
        bundle.putString("style", "free")
        dialog.arguments = bundle
        dialog.setSelectionListener(this)


        // The picker is shown through the parent fragment manager, so this dialog stays open
        // behind it.
        val manager = parentFragmentManager
        val transaction = manager.beginTransaction()
        dialog.show(transaction, "ContentSelectionDialog")
    }

    private fun changeMode(newMode: ItemUpdater.Mode)
    {
        mode = newMode;
        // Persisting the mode lets the next dialog instance start in it.
        ItemUpdater.OverlayStore.setMode(mode)
        (canvas as? Layer)?.deselectAll()
        listener?.onContentChanged()
        refreshUi();
    }

    /**
     * Closing the picker leaves the overlay unchanged.
     */
    override fun onDialogDismissed(mediaSelectionDialog: DialogFragment) {
        mediaSelectionDialog.dismiss()
    }

    override fun onMediaSelected(mediaSelectionDialog: DialogFragment, media: ContentItemState) {

        // Only image content yields an asset. Any other media type ends in the error alert.
        val mediaAsset = (media.mediaType as? ContentItemState.MediaType.ImageContent)?.let { it.asset }

        if (mediaAsset == null) {
            mediaSelectionDialog.dismiss()

            AlertDialog.Builder(requireContext(), R.style.AlertDialogErrorTheme)
                .setTitle(R.string.editor_load_image_error_title)
                .setMessage(R.string.editor_load_image_error_message)
                .setPositiveButton(R.string.global_ok, null)
                .show()
            return
        }

        // Images with transparency skip cropping and are applied straight away, with the picker
        // closed immediately.
        if (mediaAsset.hasAlpha) {
            applyMediaItem(mediaAsset)
            mediaSelectionDialog.dismiss()
        } else {
            // The bitmap is written as a JPEG at quality 100 to one temporary cache file, and
            // UCrop writes its crop into the second.
            val dir = requireContext().cacheDir
            val srcFile = File.createTempFile("Mematic_", null, dir)
            val dstFile = File.createTempFile("Mematic_", null, dir)

            val srcFileStream = FileOutputStream(srcFile)
            media.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, srcFileStream)
            srcFileStream.close()

            val sourceUri = Uri.fromFile(srcFile)
            val destinationUri = Uri.fromFile(dstFile)
            val options = UCrop.Options()
            options.setFreeStyleCropEnabled(true)

            val uCrop = UCrop.of(sourceUri, destinationUri)
                .withOptions(options)

            val cropIntent = uCrop.getIntent(requireContext())
            // Adds the media source's enum name to the crop intent as an extra.
            cropIntent.putExtra("mediaSource", media.source.name)

            mediaDialog = mediaSelectionDialog // retain in case we need to continue after the cropping activity

            // The outcome is delivered to onCropResult through the launcher.
            launcher.launch(cropIntent)
        }
    }

    private fun onCropResult(result: ActivityResult) {
        // A cancelled or failed crop returns here, leaving the picker open and still held in
        // mediaDialog.
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }

        val intent = result.data ?: return
        val resolvedUri = UCrop.getOutput(intent) ?: return
        val croppedBitmap = BitmapLoader.loadFromUri(resolvedUri)
        val mediaAsset = ImageScaler.createPreview(1, croppedBitmap)

        // Once the asset is applied, the picker that was kept during cropping is closed and its
        // reference is released.
        applyMediaItem(mediaAsset)

        mediaDialog?.dismiss()
        mediaDialog = null
    }


    /**
     * Builds a new sticker from the asset, centered in the canvas container, 260 units wide, with
     * normal blending. The asset is stored in OverlayStore before the item is updated.
     */
    private fun applyMediaItem(mediaAsset: ImageAsset) {

        val canvas = this.canvas ?: return

        val source = ImageScaler.createSource(
            1,
            mediaAsset.bitmap,
            ContentItemState.MediaSource.unknown)

        val item = StickerItem(source)
        item.position = canvas.containerBounds.center()
        item.width = 260f
        item.blendMode = MemeItem.BlendMode2.normal

        OverlayStore.setStickerAsset(mediaAsset)
        OverlayStore.updateItem(item, canvas.containerBounds)
        // The canvas's selection is cleared after the update.
        (canvas as? Layer)?.deselectAll()

        listener?.onContentChanged()
        refreshUi()

    }

    private fun closeDialog() {
        dismiss()
    }
}
