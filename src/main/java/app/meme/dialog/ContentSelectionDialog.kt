/*
 * Coordinates the media picker without a window of its own. On creation it opens the
 * ContentSelectionDialog2 grid and passes the grid's picks, closing and colour requests on to its
 * two listeners. In catalog mode it also runs the template flow: a tapped template's thumbnail
 * loads through Glide, PreviewDialogFragment shows it, and an image or video download dialog
 * fetches it according to its type. Only the download held in download is heard; results are
 * posted to the main thread and compared with it, so a cancelled or replaced download is ignored.
 * Dismissing the picker dismisses the grid as well.
 */
package app.meme.dialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.media.ContentItemState
import app.media.ImageAsset
import app.media.Meme
import app.media.VideoAsset
import app.meme.MemeTemplate
import app.meme.PreviewDialogFragment
import app.meme.TemplateAdapter
import app.meme.TemplateClickListener
import app.meme.TemplateRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import net.syririx.mematic.R

/**
 * The content picker. Its arguments name the mode ("selectSticker", or "selectBackgroundMedia" and
 * "selectStillBackgroundMedia" for a background), the meme's style and its image count; it shows
 * ContentSelectionDialog2's sticker grid beside itself, and tells its selection listener what was
 * picked, or that the grid was closed, and its content listener that a colour was asked for. The
 * listener dismisses it, and the grid goes with it.
 *
 * A background's picker ("selectBackgroundMedia") also offers the template catalog: it starts its
 * download, and a tapped template shows its preview; continuing downloads the template, which is
 * then picked as media of source meme.
 */
class ContentSelectionDialog : DialogFragment(), TemplateClickListener, PreviewDialogFragment.Callback,
    DownloadListener, VideoDownloadListener {
    /**
     * With no listener set, picks and closings are dropped.
     */
    private var selectionListener: MediaSelectionListener? = null
    private var contentListener: ContentSelectionListener? = null
    /**
     * The grid this picker opened. It is dismissed and cleared in dismiss.
     */
    private var grid: ContentSelectionDialog2? = null
    /**
     * Moves download results onto the main thread before download is checked.
     */
    private val mainThread = Handler(Looper.getMainLooper())
    /**
     * The download dialog whose result is still awaited, or null. onDownloadEnded compares against
     * it by identity.
     */
    private var download: DialogFragment? = null

    /**
     * With showsDialog false, DialogFragment creates no dialog window, so this fragment only
     * coordinates the dialogs it opens.
     */
    init {
        showsDialog = false
    }

    fun setSelectionListener(listener: MediaSelectionListener) {
        selectionListener = listener
    }

    /** Told when a colour is asked for in place of media; the picker offers colour only then. */
    fun setContentListener(listener: ContentSelectionListener) {
        contentListener = listener
    }

    /**
     * Becomes true once setContentListener has run; nothing clears it.
     */
    val offersColor: Boolean
        get() = contentListener != null

    /**
     * Only the exact mode selectBackgroundMedia qualifies. selectStillBackgroundMedia,
     * selectSticker and missing arguments all give false.
     */
    val offersCatalog: Boolean
        get() = arguments?.getString("mode") == "selectBackgroundMedia"

    /**
     * The request is forwarded with this picker, not the grid, as the dialog.
     */
    fun onColorRequested(dialog: ContentSelectionDialog2) {
        contentListener?.onRandomColorRequested(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The listener is not saved, so a recreated picker has no one to tell.
            dismiss()
            return
        }
        // Starts the catalog download only in catalog mode, before the grid is opened.
        if (offersCatalog) {
            TemplateRepository.startDownload()
        }
        // The grid is shown through the parent fragment manager, beside the picker rather than
        // inside it. That is why dismiss has to close it explicitly.
        grid = ContentSelectionDialog2().also { it.show(parentFragmentManager, "ContentSelectionDialog2") }
    }

    /**
     * Called by the grid. The pick is forwarded with this picker as its source.
     */
    fun onMediaSelected(dialog: ContentSelectionDialog2, state: ContentItemState) {
        selectionListener?.onMediaSelected(this, state)
    }

    fun onContentDismissed(dialog: ContentSelectionDialog2) {
        selectionListener?.onDialogDismissed(this)
    }

    /** Previews the template once its thumbnail has loaded; a video plays from the server. */
    override fun templateClicked(adapter: TemplateAdapter, template: MemeTemplate) {
        // The thumbnail is loaded as a Bitmap into a CustomTarget. The preview opens only when it
        // arrives, so a failed load shows nothing.
        Glide.with(requireContext()).asBitmap().load(TemplateRepository.getThumbnailUrl(template))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Only mp4 templates get a video address, taken from the full-size URL. jpg
                    // templates get null, so hasVideo is false.
                    val video = TemplateRepository.getFullsizeUrl(template)
                        .takeIf { template.type == MemeTemplate.MediaType.mp4 }
                    PreviewDialogFragment().apply {
                        // The preview's listener is this picker, so continueWithMeme is called
                        // back here.
                        meme = Meme(Meme.MemeContent.LoadedContent(template), resource, video?.let { Meme.Video(Uri.parse(it)) })
                        listener = this@ContentSelectionDialog
                    }.show(parentFragmentManager, "PreviewDialogFragment")
                }

                // Required by CustomTarget. The bitmap has already been handed to the preview, and
                // nothing here holds it.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * The preview is closed first. A meme without loaded content stops here, and nothing is
     * downloaded.
     */
    override fun continueWithMeme(dialog: PreviewDialogFragment, meme: Meme) {
        dialog.dismiss()
        val template = (meme.content as? Meme.MemeContent.LoadedContent)?.template ?: return
        // Storing the new dialog in download makes it the only one whose result counts. Each
        // listener is set before its download starts, so no report comes before it.
        download = when (template.type) {
            MemeTemplate.MediaType.jpg -> MemeTemplateDownloadDialog().also {
                it.listener = this
                it.show(parentFragmentManager, "MemeTemplateDownloadDialog")
                it.downloadImage(template, requireContext())
            }
            MemeTemplate.MediaType.mp4 -> VideoDownloadDialog().also {
                it.listener = this
                it.show(parentFragmentManager, "VideoDownloadDialog")
                it.downloadVideo(template, requireContext())
            }
        }
    }

    /**
     * Image and video results both go to onTemplateDownloaded, each wrapped in the matching
     * MediaType.
     */
    override fun onImageDownloaded(dialog: MemeTemplateDownloadDialog, image: ImageAsset, template: MemeTemplate) =
        onTemplateDownloaded(dialog, ContentItemState.MediaType.ImageContent(image), template)

    override fun onVideoDownloaded(dialog: VideoDownloadDialog, video: VideoAsset, template: MemeTemplate) =
        onTemplateDownloaded(dialog, ContentItemState.MediaType.VideoContent(video), template)

    private fun onTemplateDownloaded(dialog: DialogFragment, media: ContentItemState.MediaType, template: MemeTemplate) =
        onDownloadEnded(dialog) {
            // The source meme makes isLoaded true, and LoadedContent carries the template along.
            val state = ContentItemState(ContentItemState.MediaSource.meme, media, ContentItemState.ItemContent.LoadedContent(template))
            selectionListener?.onMediaSelected(this, state)
        }

    /**
     * Errors from either download kind go to onDownloadFailed.
     */
    override fun onDownloadError(dialog: MemeTemplateDownloadDialog, isNetworkError: Boolean) =
        onDownloadFailed(dialog, isNetworkError)

    override fun onDownloadError(dialog: VideoDownloadDialog, isNetworkError: Boolean) =
        onDownloadFailed(dialog, isNetworkError)

    private fun onDownloadFailed(dialog: DialogFragment, isNetworkError: Boolean) = onDownloadEnded(dialog) {
        // Shown only when the failing dialog is still the current download. Network errors get
        // their own message.
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(R.string.template_download_error)
            .setMessage(if (isNetworkError) R.string.template_download_network_error else R.string.template_download_other_error)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /** The downloads report off the main thread; a cancelled download's result goes unheard. */
    private fun onDownloadEnded(dialog: DialogFragment, then: () -> Unit) {
        // Posting orders the check after any cancel already handled on the main thread. For
        // example, a cancel first sets download to null, so a result arriving later fails the
        // check and is dropped.
        mainThread.post {
            // === compares instances, so an older dialog's result is rejected even when a newer
            // download is for the same template.
            if (download === dialog) {
                download = null
                dialog.dismiss()
                then()
            }
        }
    }

    /**
     * A cancel clears download at once, so a result that arrives afterwards is ignored.
     */
    override fun onCancel(dialog: MemeTemplateDownloadDialog) = cancelDownload(dialog)

    override fun onCancel(dialog: VideoDownloadDialog) = cancelDownload(dialog)

    private fun cancelDownload(dialog: DialogFragment) {
        download = null
        dialog.dismiss()
    }

    /**
     * Also closes the grid, allowing state loss so it does not throw once state has been saved.
     * When called from onCreate on recreation, grid is still null and only the picker closes.
     */
    override fun dismiss() {
        super.dismiss()
        grid?.dismissAllowingStateLoss()
        grid = null
    }
}
