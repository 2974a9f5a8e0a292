/*
 * Answers whether a DirectionPadFragment may step in a direction, and performs that step.
 */
package app.meme.editor

import actionbar.ButtonDirection

/** Moves something one step at a time for a direction pad. */
interface NudgeListener {
    fun canNudge(nudgeViewFragment: DirectionPadFragment, direction: ButtonDirection): Boolean
    fun onNudge(nudgeViewFragment: DirectionPadFragment, direction: ButtonDirection)
}
