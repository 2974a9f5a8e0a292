/*
 * Subclasses supply the name, icon and panel height; the base fragment adds no behaviour of its
 * own.
 */
package editor.tooltabs

import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment

/** One tab of a tool tab bar: its button's name and icon, and the height its panel needs in dp. */
abstract class ToolTabFragment : Fragment() {
    abstract val name: String
    abstract val icon: Drawable
    abstract val height: Float
}
