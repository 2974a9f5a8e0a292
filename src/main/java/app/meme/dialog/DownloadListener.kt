/*
 * Declares how MemeTemplateDownloadDialog reports the end of an image download: a cancel, an error
 * flagged as network or not, or the image with its template.
 */
package app.meme.dialog

import app.media.ImageAsset
import app.meme.MemeTemplate

/** Told how a template's image download ended; it may hear off the main thread. */
interface DownloadListener {
    fun onCancel(dialog: MemeTemplateDownloadDialog)
    fun onDownloadError(dialog: MemeTemplateDownloadDialog, isNetworkError: Boolean)
    fun onImageDownloaded(dialog: MemeTemplateDownloadDialog, image: ImageAsset, template: MemeTemplate)
}
