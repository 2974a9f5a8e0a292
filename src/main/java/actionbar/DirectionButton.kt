package actionbar

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton

/** A direction pad's button, showing the arrow of its direction. */
class DirectionButton(val direction: ButtonDirection, context: Context) : AppCompatButton(context) {
    init {
        text = direction.symbol
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
    }
}
