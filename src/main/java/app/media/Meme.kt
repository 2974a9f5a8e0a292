/*
 * Models a catalog template's preview as loading, failed, or loaded with its template, plus an
 * optional picture and video address. hasVideo only checks whether a Video was given.
 */
package app.media

import android.graphics.Bitmap
import android.net.Uri
import app.meme.MemeTemplate

/** A catalog template as its preview shows it: its picture, and a video template's address. */
class Meme(val content: MemeContent, val bitmap: Bitmap? = null, val video: Video? = null) {
    sealed class MemeContent {
        object LoadingContent : MemeContent()
        object ErrorContent : MemeContent()
        class LoadedContent(val template: MemeTemplate) : MemeContent()
    }

    class Video(val uri: Uri)

    val hasVideo: Boolean
        get() = video != null
}
