/*
 * Callback through which an action bar reports a tapped action.
 */
package actionbar

/** Told when the user taps an action of an action bar. */
interface ActionBarDelegate {
    fun onActionSelected(actionBar: ActionBarView, action: ActionType)
}
