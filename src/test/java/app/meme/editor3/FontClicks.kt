package app.meme.editor3

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.collage.MemeType
import net.syririx.mematic.R
import net.syririx.mematic.helpers.FontRegistry
import org.robolectric.Shadows.shadowOf

/** Scrolls a font panel's list to the named font of the style and taps it. */
fun clickFont(panel: Fragment, style: MemeType, name: String) {
    val list = panel.requireView().findViewById<RecyclerView>(R.id.recycler_list_view)
    val position = FontRegistry.getFontsForStyle(style).indexOfFirst { it.name == name }
    list.scrollToPosition(position)
    shadowOf(Looper.getMainLooper()).idle()
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
