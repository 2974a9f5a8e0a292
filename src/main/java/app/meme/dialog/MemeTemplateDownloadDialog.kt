/*
 * Shows a cancellable dialog while a meme template's full-size image is fetched as a bitmap with
 * Glide, and reports the outcome only through `listener`. The host calls `downloadImage`, and
 * Glide then calls back either `onImageDownloaded` with the bitmap wrapped in an `ImageAsset`, or
 * `onDownloadError` with a flag saying whether the failure was network-related. The cancel button
 * sends `onCancel` separately and does not stop a load already in progress. If `listener` is null,
 * every result is silently dropped, so it must be set before the download starts.
 */
package app.meme.dialog

import app.analytics.Analytics
import app.analytics.Analytics.AnalyticsParam
import app.ui.binding.ButtonTextBinding
import app.media.ImageAsset
import app.meme.MemeTemplate
import app.meme.TemplateRepository
import app.util2.setDebouncedClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class MemeTemplateDownloadDialog : DialogFragment() {

  /**
   * Assigned in `onCreateView`, so reading it before the view exists throws
   * `UninitializedPropertyAccessException`.
   */
  lateinit var binding: ButtonTextBinding

  var listener: DownloadListener? = null

  private fun setupCancelButton() {
    binding.cancelButton.setDebouncedClickListener {
      notifyCancel()
    }
  }

  private fun notifyCancel() {
    listener?.onCancel(this)
  }

  /**
   * Needs no view, only the passed `context`, and `submit()` loads into no view target, so the
   * bitmap reaches the caller only through the listener callbacks.
   */
  fun downloadImage(template: MemeTemplate, context: Context) {
    val url = TemplateRepository.getFullsizeUrl(template)
    Glide.with(context)
        .asBitmap()
        .load(url)
        .listener(object : RequestListener<Bitmap> {
          override fun onLoadFailed(
              e: GlideException?,
              model: Any?,
              target: Target<Bitmap>,
              isFirstResource: Boolean
          ): Boolean {
            var isNetworkError = false
            if (e != null) {
              // Any single network-type root cause marks the whole failure as network, e.g. a
              // `SocketTimeoutException` wrapped in a `GlideException` gives
              // `onDownloadError(dialog, true)` and nothing is sent to Analytics.
              isNetworkError = e.rootCauses.any { checkNetworkError(it) }

              if (!isNetworkError) {
                Analytics.reportError(
                    e,
                    "MemeTemplateDownloadDialog, Downloading MemeTemplate",
                    mapOf(AnalyticsParam.errorDescription to e.message.toString())
                )
              }
            }

            listener?.onDownloadError(this@MemeTemplateDownloadDialog, isNetworkError)
            // Returning true tells Glide the failure is handled, so it does not pass it on to the
            // target.
            return true
          }

          override fun onResourceReady(
              resource: Bitmap,
              model: Any,
              target: Target<Bitmap>?,
              dataSource: DataSource,
              isFirstResource: Boolean
          ): Boolean {
            listener?.onImageDownloaded(this@MemeTemplateDownloadDialog, ImageAsset(resource), template)
            // Returning true keeps Glide from handing the bitmap to the target as well.
            return true
          }
        })
        .submit()
  }

  /**
   * `ConnectException` and `NoRouteToHostException` are subclasses of `SocketException`, so any
   * socket failure qualifies, and Glide's `HttpException` also counts any failed HTTP status as a
   * network error.
   */
  private fun checkNetworkError(exception: Throwable): Boolean {
    return exception is UnknownHostException
        || exception is NoRouteToHostException
        || exception is SocketTimeoutException
        || exception is ConnectException
        || exception is SocketException
        || exception is HttpException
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
    // Clips the content to the layout's outline, so children stay inside its background shape.
    binding.layout.clipToOutline = true
    setupCancelButton()
  }
}
