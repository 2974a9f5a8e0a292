/*
 * Models the subscription problem to report: none, a payment issue, imminent expiration, or a
 * grace period. toAttributes flattens each case into analytics parameters. The two cases that
 * carry a date also report how many whole days remain until that date.
 */
package app.paywall

import app.analytics.Analytics
import app.util.hours
import java.util.Date
import kotlin.math.max

sealed class SubscriptionIssue {
    object None : SubscriptionIssue()
    object PaymentIssue : SubscriptionIssue()
    class ExpirationImminent(val expirationDate: Date) : SubscriptionIssue()
    class GracePeriod(val expirationDate: Date) : SubscriptionIssue()

    /**
     * Divides the millisecond difference from now by 24.hours(), truncating toward zero. Dates
     * already in the past are clamped to 0.
     */
    private fun daysUntil(date: Date): Int {
        val today = Date()
        val diff = date.time - today.time
        return max(0, (diff / 24.hours()).toInt())
    }

    fun toAttributes(): Map<Analytics.AnalyticsParam, Any> {
        return when (this) {
            None -> mapOf(
                Analytics.AnalyticsParam.subscriptionIssueType to "None"
            )
            PaymentIssue -> mapOf(
                Analytics.AnalyticsParam.subscriptionIssueType to "Payment Issue"
            )
            is ExpirationImminent -> mapOf(
                Analytics.AnalyticsParam.subscriptionIssueType to "Expiration Imminent",
                Analytics.AnalyticsParam.subscriptionIssueRemainingDays to daysUntil(expirationDate)
            )
            is GracePeriod -> mapOf(
                Analytics.AnalyticsParam.subscriptionIssueType to "Grace Period",
                Analytics.AnalyticsParam.subscriptionIssueRemainingDays to daysUntil(expirationDate)
            )
        }
    }
}
