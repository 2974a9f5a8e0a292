/*
 * Downloads a video template's full-size file with OkHttp into the app cache under a random `.mp4`
 * name, passes that file through `MediaMirror`, and hands the resulting asset to `listener`. The
 * request runs asynchronously, so every listener callback arrives on an OkHttp background thread,
 * not the main thread. A connection failure counts as a network error only for an unknown host.
 * Any other I/O failure is reported to Analytics, and a non-2xx response is tracked as an error
 * event that carries its status code.
 */
package app.meme.dialog

import app.analytics.Analytics
import app.analytics.Analytics.AnalyticsEvent
import app.analytics.Analytics.AnalyticsParam
import app.ui.binding.ButtonTextBinding
import app.media2.MediaMirror
import app.meme.MemeTemplate
import app.meme.TemplateRepository
import app.util2.setDebouncedClickListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.UnknownHostException
import java.util.UUID

class VideoDownloadDialog : DialogFragment() {

  lateinit var binding: ButtonTextBinding

  var listener: VideoDownloadListener? = null

  private fun setupCancelButton() {
    binding.cancelButton.setDebouncedClickListener {
      notifyCancel()
    }
  }

  private fun notifyCancel() {
    listener?.onCancel(this)
  }

  fun downloadVideo(template: MemeTemplate, context: Context) {
    val url = TemplateRepository.getFullsizeUrl(template)
    val request = Request.Builder()
        .url(url)
        .build()
    val client = OkHttpClient()
    // `enqueue` returns at once, so any UI work in the listener must switch back to the main
    // thread.
    client.newCall(request).enqueue(object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        // Only a DNS failure is flagged as network; for example, a `SocketTimeoutException` takes
        // the else branch, is reported, and gives `onDownloadError(dialog, false)`.
        if (e is UnknownHostException) {
          listener?.onDownloadError(this@VideoDownloadDialog, true)
        } else {
          Analytics.reportError(
              e,
              "VideoDownloadDialog, Downloading video: Failure",
              mapOf(AnalyticsParam.errorDescription to e.message.toString())
          )

          listener?.onDownloadError(this@VideoDownloadDialog, false)
        }
      }

      override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
          // The random name keeps concurrent downloads from overwriting each other, and nothing
          // here deletes the file afterwards.
          val tempFile = File(context.cacheDir, "${UUID.randomUUID()}.mp4")
          // The file is created even when the response has no body
          response.body?.byteStream().use { input ->
            FileOutputStream(tempFile).use { output ->
              input?.copyTo(output)
            }
          }

          // The asset given to the listener is what `mirrorSource` returns for the temp file's
          // URI, not the file itself.
          val asset = MediaMirror.requireInstance().mirrorSource(Uri.fromFile(tempFile))
          listener?.onVideoDownloaded(this@VideoDownloadDialog, asset, template)
        } else {
          Analytics.track(
              AnalyticsEvent.error,
              mapOf(
                  AnalyticsParam.errorActivity to "VideoDownloadDialog, Downloading video meme template",
                  AnalyticsParam.errorDescription to "Response marked as unsuccessful",
                  AnalyticsParam.errorCode to response.code
              )
          )

          // The body is never read on this path, so it is closed explicitly to release the
          // connection.
          response.close()
          // The server did answer, so the error is not treated as network; for example, a 404 is
          // tracked with `errorCode` 404 and then reported here as false.
          listener?.onDownloadError(this@VideoDownloadDialog, false)
        }
      }
    })
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = ButtonTextBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    // To avoid that the dialog has wrap_content width (use match_parent width)
    dialog?.window?.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // To avoid that the dialog has background
    dialog?.window?.decorView?.background?.alpha = 0
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.layout.clipToOutline = true
    setupCancelButton()
  }
}
