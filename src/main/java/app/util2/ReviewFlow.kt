/*
 * Decides when to ask for an app review and drives the Play in-app review API. requestReview
 * applies the build-number, stored-date and enable checks, then asks a ReviewManager for a
 * ReviewInfo and attaches a ReviewLaunchListener. launchReview and onReviewRequested are the
 * public entry points for launching the flow and for handling its end. Opening the store page or
 * finishing a flow stores ShowReviewPageDate, which stops later requestReview calls.
 * shouldRequestReview is a separate check for an own prompt and ignores that date.
 */
package app.util2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.build.BuildInfo
import app.favorites.FavoritesStore
import net.syririx.mematic.helpers.PreferenceStore

object ReviewFlow {

    fun launchReview(manager: ReviewManager, activity: Activity, taskResult: Task<ReviewInfo>) {
        startReviewFlow(manager, activity, taskResult)
    }

    fun onReviewRequested(taskResult: Task<Void>) {
        onReviewFlowFinished(taskResult)
    }

    private fun startReviewFlow(
        manager: ReviewManager,
        activity: Activity,
        taskResult: Task<ReviewInfo>
    ) {
        // A failed request launches nothing and stores no date, so a later requestReview can try
        // again.
        if (taskResult.isSuccessful) {
            val reviewInfo = taskResult.result
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(ReviewFlowListener())
        }
    }
    
    private fun onReviewFlowFinished(taskResult: Task<Void>) {
        // The date is stored whether or not taskResult succeeded.
        markReviewShown()
    }

    private fun markReviewShown() {
        PreferenceStore.set(System.currentTimeMillis(), "ShowReviewPageDate")
    }

    fun openStorePage(activity: Activity) {
        markReviewShown()
        val appPackageName = activity.packageName

        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
        // Limiting the intent to the Play Store package makes startActivity throw
        // ActivityNotFoundException when that app is missing.
        intent.setPackage("com.android.vending")
        activity.startActivity(intent)
    }

    fun requestReview(activity: Activity) {
        val buildNumber = BuildInfo.buildNumber()

        // CHECK 1 Build number is < min to show review
        if (buildNumber < FavoritesStore.minBuildForReview()) {
            return
        }

        // CHECK 2 The review page was already shown
        val localDate = PreferenceStore.get("ShowReviewPageDate")
        // Any stored value counts, so the in-app review is not requested again while the date
        // stays stored.
        if (localDate != null) {
            return
        }

        // CHECK 3 In-app review is enabled
        if (FavoritesStore.isReviewEnabled()) {
            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener(ReviewLaunchListener(manager, activity))
        }
    }

    /**
     * Uses its own build threshold and enable flag, and unlike requestReview it does not look at
     * ShowReviewPageDate.
     */
    fun shouldRequestReview(): Boolean {
        val buildNumber = BuildInfo.buildNumber()

        // CHECK 1 Build number is < min to show review
        if (buildNumber < FavoritesStore.minBuildForReviewPrompt()) {
            return false
        }

        // CHECK 2 Review prompt is enabled
        return FavoritesStore.isReviewPromptEnabled()
    }
}
