/*
 * Keeps the manager and activity until the review request task completes, then passes them with
 * the task to ReviewFlow.launchReview, which also receives failed tasks.
 */
package app.util2

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/** Launches the in-app review once the store has granted the request. */
class ReviewLaunchListener(
    private val manager: ReviewManager,
    private val activity: Activity,
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        ReviewFlow.launchReview(manager, activity, task)
    }
}
