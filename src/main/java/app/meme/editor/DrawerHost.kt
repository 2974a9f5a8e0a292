package app.meme.editor

import androidx.fragment.app.Fragment
import app.meme.editor3.MemeItemDelegate

/** The editor's drawer: one panel at a time, below the meme. */
interface DrawerHost {
    /** Shows the panel in the drawer in place of the one there; the controller is its item's. */
    fun openDrawer(fragment: Fragment, controller: MemeItemDelegate?)

    /** Empties the drawer. */
    fun close()

    /** Empties the drawer when its panel cannot work on the newly selected item. */
    fun closeUnmatched()

    /** The panels in the drawer. */
    fun fragments(): List<Fragment>
}
