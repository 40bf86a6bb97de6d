/*
 * Handles a failed launch of the in-app review flow by logging the error and, unless the paired
 * success listener suppresses the fallback, opening the store listing when that listener's context
 * is an Activity.
 */
package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.util.Log
import com.google.android.play.core.review.ReviewInfo
import com.google.android.gms.tasks.OnFailureListener

class ReviewFlowFailureListener(
    private val successListener: ReviewFlowSuccessListener,
    private val reviewInfo: ReviewInfo
) : OnFailureListener {

    override fun onFailure(error: Exception) {
        // Log error.
        Log.d("RATE", error.toString())
        val activity = successListener.context as Activity
        (if (successListener.suppressFallback) null else successListener.context as? Activity)?.openPlayStore()
    }
}
