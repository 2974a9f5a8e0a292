package app.analytics

import android.util.Log

/** Records the app's analytics events and errors in the log. */
object Analytics {
    enum class AnalyticsEvent { subscriptionViewSeen, error, subscriptionStart, subscriptionRequest }

    enum class AnalyticsParam {
        tappedFeature, errorCode, subscriptionType, subscriptionPrice, subscriptionIssueType,
        subscriptionIssueRemainingDays,
    }

    fun track(event: AnalyticsEvent, params: Map<AnalyticsParam, Any> = emptyMap()) {
        Log.i("Analytics", "$event $params")
    }

    fun reportError(error: Exception, context: String) {
        Log.e("Analytics", context, error)
    }
}
