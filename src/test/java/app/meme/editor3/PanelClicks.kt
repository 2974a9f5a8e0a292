/*
 * Test helpers that work the editor's side panels the way a finger would. They search the view
 * tree, dispatch touch events, tap list items and swatches, and then idle the main looper so the
 * clicks take effect before the caller checks the result. clickFont and clickBlue each look up the
 * index of their target in the same data the panel shows and tap the child at that index.
 */
package app.meme.editor3

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.collage.HSBColor
import app.collage.MemeType
import com.google.android.material.slider.Slider
import net.syririx.mematic.R
import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.ColorSwatchItem
import net.syririx.mematic.helpers.FontRegistry
import org.robolectric.Shadows.shadowOf

/** Scrolls a font panel's list to the named font of the style and taps it. */
fun clickFont(panel: Fragment, style: MemeType, name: String) {
    val list = panel.requireView().findViewById<RecyclerView>(R.id.recycler_list_view)
    // The position in the style's registry list, which the panel's adapter must show in the same
    // order; a missing name gives -1, so no view holder is found and the !! throws.
    val position = FontRegistry.getFontsForStyle(style).indexOfFirst { it.name == name }
    list.scrollToPosition(position)
    // Idling after the scroll lets the list lay out and bind the row, so its view holder exists.
    shadowOf(Looper.getMainLooper()).idle()
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The views of the type in this view's tree, this one included. */
fun <T : View> View.all(type: Class<T>): List<T> = when {
    type.isInstance(this) -> listOf(type.cast(this)!!)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
    else -> emptyList()
}

/** Drags the slider to its right end, its last value. */
fun slideToEnd(slider: Slider) {
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        // Only down and up, no move, one pixel inside the right edge at half height, so the thumb
        // ends at the touched spot, the slider's last value.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, slider.width - 1f, slider.height / 2f, 0))
    }
}

/** Taps blue in the palette that the drawer shows. */
fun clickBlue(drawer: View) {
    val palette = drawer.all(ColorPalette::class.java).single { it.isShown }
    // Blue must be among the palette's options; its index is used as the child index in the
    // palette's first child group, whose swatches follow the options' order.
    val blue = palette.options.indexOf(ColorSwatchItem(HSBColor.blue()))
    (palette.getChildAt(0) as ViewGroup).getChildAt(blue).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
