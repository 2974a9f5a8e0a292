package actionbar

/** Hosts an editor's action bar, which an item's own bar can stand in for while it is selected. */
interface ActionBarListener {
    /** Shows the given bar in place of the host's own. */
    fun replaceActionBar(actionBar: ActionBarView)

    /** Shows the host's own bar again. */
    fun restoreActionBar()
}
