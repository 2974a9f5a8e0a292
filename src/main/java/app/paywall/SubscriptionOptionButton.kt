/*
 * Presents one plan as stacked lines of text.
 */
package app.paywall

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** One plan on the paywall: its name, price and savings; selected while it is the chosen plan. */
class SubscriptionOptionButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    fun setSubscription(option: PackageOption) {
        // Null parts are dropped, so a plan without savings shows two lines.
        text = listOfNotNull(option.name, option.billingInfo, option.savings).joinToString("\n")
    }
}
