/*
 * Writes analytics events and error reports to the Android log. Events go at info level. Errors go
 * at error level together with the exception's stack trace.
 */
package app.analytics

import android.util.Log

/** Records the app's analytics events and errors in the log. */
object Analytics {
    enum class AnalyticsEvent { subscriptionViewSeen, error, subscriptionStart, subscriptionRequest }

    enum class AnalyticsParam {
        tappedFeature, errorCode, subscriptionType, subscriptionPrice, subscriptionIssueType,
        subscriptionIssueRemainingDays, url, errorReason, errorDescription, errorActivity,
    }

    /**
     * Params default to empty and then print as {} after the event name.
     */
    fun track(event: AnalyticsEvent, params: Map<AnalyticsParam, Any> = emptyMap()) {
        Log.i("Analytics", "$event $params")
    }

    fun reportError(error: Exception, context: String, params: Map<AnalyticsParam, Any> = emptyMap()) {
        Log.e("Analytics", "$context $params", error)
    }
}
