/*
 * A fixed-size image button of 46 by 40 density-independent pixels with the dropdown tab
 * background. Any image it is given is tinted white, and disabling it dims the image to half
 * opacity.
 */
package app.meme.editor3

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Size
import app.geometry.AlphaConverter
import app.resources.DrawableLoader
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App

class ImageToolButton(context: Context) : androidx.appcompat.widget.AppCompatImageButton(context) {
  companion object {
    /**
     * Read once from the application context when the class loads; at density 2.0 the size is 92
     * by 80 pixels.
     */
    private val density: Float = App.appContext.resources.displayMetrics.density

    private val size = Size((46 * density).toInt(), (40 * density).toInt())
  }

  var image: Drawable? = null
    set(value) {
      // Tints the passed drawable itself before it is displayed.
      value?.setTint(Color.WHITE)

      this.setImageDrawable(value)

      field = value
    }

  init {
    setBackground(DrawableLoader.getDrawable(R.drawable.dropdown_tab_background))
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(size.width, size.height)

    // Overrides the result, so the button keeps this size whatever the parent allows.
    this.setMeasuredDimension(size.width, size.height)
  }

  override fun setEnabled(enabled: Boolean) {
    // Dims the image before the state change; with no image only the enabled state changes.
    image?.alpha = AlphaConverter.toAlpha(if(enabled) 1.0f else 0.5f)
    super.setEnabled(enabled)
  }
}
