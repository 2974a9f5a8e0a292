/*
 * Drive the main menu into a layout choice: clickLayout opens the picker and taps a row, and a
 * test then calls editorIntent to read the activity that tap launched.
 */
package net.syririx.mematic.mainmenu

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import net.syririx.mematic.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Opens the layout picker from the main menu and clicks one row of one of its grids. */
fun clickLayout(activity: MainMenuActivity, grid: Int, position: Int) {
    activity.findViewById<View>(R.id.new_meme_button).performClick()
    ShadowLooper.idleMainLooper()
    val picker = activity.supportFragmentManager.findFragmentByTag("LayoutSelectionDialog") as DialogFragment
    val recycler = picker.requireView().findViewById<RecyclerView>(grid)
    recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The editor that the main menu started after a layout was chosen. */
fun editorIntent(activity: MainMenuActivity): Intent {
    // Up to 200 rounds of 10 ms, about two seconds, idling the main looper before each look, so a
    // start that is posted late still counts.
    repeat(200) {
        ShadowLooper.idleMainLooper()
        shadowOf(activity).nextStartedActivityForResult?.let { return it.intent }
        Thread.sleep(10)
    }
    throw AssertionError("no editor was started")
}
