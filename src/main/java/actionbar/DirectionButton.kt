/*
 * A button whose label is its direction's glyph at 22sp.
 */
package actionbar

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton

/** A direction pad's button, showing the arrow of its direction; the pad's buttons share its row. */
class DirectionButton(val direction: ButtonDirection, context: Context) : AppCompatButton(context) {
    init {
        text = direction.symbol
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        // Zero width with weight 1 splits the row's width equally among the pad's buttons, which
        // needs a LinearLayout parent.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
    }
}
