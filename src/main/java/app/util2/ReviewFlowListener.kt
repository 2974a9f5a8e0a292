/*
 * Forwards the completed review task, whether it succeeded or failed, to
 * ReviewFlow.onReviewRequested.
 */
package app.util2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Hears the end of the in-app review flow. */
class ReviewFlowListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        ReviewFlow.onReviewRequested(task)
    }
}
