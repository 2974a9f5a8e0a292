/*
 * Base class for the editor's drawer panels. close goes through the hosting DrawerHost and does
 * nothing if the context is not one. attachToEdge moves a header view to either end of a title
 * stack. The default ItemFilter never accepts a new target.
 */
package app.meme.editor

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A panel of the editor's drawer, with a title stack and a close button in its header. */
abstract class BaseFragment : Fragment(), ItemFilter {
    /** The end of the title stack that a header button goes to. */
    enum class Edge { left, right }

    /** Closes the drawer that shows this panel. */
    fun close() {
        (context as? DrawerHost)?.close()
    }

    /** The drawer wraps its panel, so a panel's new size needs nothing more. */
    fun onViewLayoutChanged(view: View) {}

    /** Puts the view at one end of the title stack, taking it from where it was. */
    fun attachToEdge(titleStack: ViewGroup, view: View, edge: Edge) {
        (view.parent as? ViewGroup)?.removeView(view)
        // Index 0 puts the view first, and addView without an index appends it. Removing the view
        // from its old parent beforehand avoids the IllegalStateException that adding a view that
        // already has a parent raises.
        if (edge == Edge.left) titleStack.addView(view, 0) else titleStack.addView(view)
    }

    /** A panel stays on its item unless it says otherwise. */
    override fun accepts(target: Any): Boolean = false
}
