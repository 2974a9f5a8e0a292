/*
 * Shows the plan's call to action and swaps it for a waiting label during a purchase.
 */
package app.paywall

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import net.syririx.mematic.R

/** The paywall's continue button: a title, an optional second line, and a waiting state. */
class PurchaseButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    /**
     * Kept so setLoading(false) can restore the titles; before setTitles runs it is empty.
     */
    private var titles: CharSequence = ""

    fun setTitles(title: String, subtitle: String? = null) {
        titles = if (subtitle == null) title else "$title\n$subtitle"
        text = titles
    }

    fun setLoading(loading: Boolean) {
        text = if (loading) context.getString(R.string.purchase_waiting) else titles
    }
}
