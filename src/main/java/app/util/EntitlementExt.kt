/*
 * Computes the milliseconds left from the given date until an active entitlement expires; inactive
 * entitlements give zero.
 */
package app.util

import android.util.Log
import com.revenuecat.purchases.EntitlementInfo
import java.util.Date

fun EntitlementInfo.remainingMillis(date: Date) : Long {
    if (!this.isActive) return 0
    val expiration = this.expirationDate
    if (expiration != null) {
        return expiration.millisBetween(date)
    } else {
        Log.w(null, "This should never be null! Returning zero.")
        return 0
    }
}
