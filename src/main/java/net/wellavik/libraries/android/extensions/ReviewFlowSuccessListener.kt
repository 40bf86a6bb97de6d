/*
 * Receives the result of the review-info request and, on success, launches the review flow when
 * the context is an Activity, attaching a failure listener that reads this object's context and
 * fallback flag. If the request fails or the context is no Activity, it opens the store listing
 * instead, unless suppressFallback is set.
 */
package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ReviewFlowSuccessListener(
    val context: Context,
    val reviewManager: ReviewManager,
    val suppressFallback: Boolean
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flow = (this.context as? Activity)?.let {
                this.reviewManager.launchReviewFlow(
                    it,
                    reviewInfo
                )
            }
            // The run branch is reached only when flow is null, meaning the context was not an
            // Activity.
            flow?.addOnFailureListener(
                ReviewFlowFailureListener(
                    this,
                    reviewInfo
                )
            ) ?: run {
                if (!suppressFallback) {
                    this.context.openPlayStore()
                }
            }
        } else {
            // There was some problem, log or handle the error code.
            Log.d("RATE", task.exception.toString())
            if (!suppressFallback) {
                this.context.openPlayStore()
            }
        }

    }
}
