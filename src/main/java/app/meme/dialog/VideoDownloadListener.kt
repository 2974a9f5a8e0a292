/*
 * Declares how VideoDownloadDialog reports the end of a video download: a cancel, an error flagged
 * as network or not, or the video with its template.
 */
package app.meme.dialog

import app.media.VideoAsset
import app.meme.MemeTemplate

/** Told how a template's video download ended; it may hear off the main thread. */
interface VideoDownloadListener {
    fun onCancel(dialog: VideoDownloadDialog)
    fun onDownloadError(dialog: VideoDownloadDialog, isNetworkError: Boolean)
    fun onVideoDownloaded(dialog: VideoDownloadDialog, video: VideoAsset, template: MemeTemplate)
}
