package app.support

import com.revenuecat.purchases.Purchases
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App

/** Keys for the outside services. The app ships none: see res/values/settings.xml. */
object ApiKeys {
    /** The RevenueCat API key; empty when none is set. */
    fun getRevenueCatKey(): String = App.appContext.getString(R.string.revenuecat_api_key)

    /** Identifies the user to support: the RevenueCat user, when billing runs. */
    fun getSupportKey(): String = if (Purchases.isConfigured) Purchases.sharedInstance.appUserID else ""
}
