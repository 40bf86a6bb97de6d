/*
 * Defines what review screens may call on the reviews view model. It covers a LiveData view state
 * fed by sendReview, a query for whether the review layer should open, calls that record the
 * user's answer to the prompt, and per-session bookkeeping. Happy-moment events report through a
 * callback whether the review layer should be shown.
 */
package net.wellavik.planner.features.reviews.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

interface ReviewsViewContract : ConnectionErrorViewModel {

    //region UI State
    fun getViewState(): LiveData<ViewState>
    //endregion

    //region Api Calls
    fun sendReview(input: SendReviewInput)
    //endregion

    //region Reviews flow
    fun hasToOpenReviewLayer(): Boolean
    fun onReviewDone()
    fun onRemindMeLater()
    fun avoidShowReviewsOnCurrentVersion()
    fun onInternalReviewSent()
    fun preventShowingInThisSession()

    fun handleNewSession(appVersion: String)
    //endregion

    //region Happy moments
    fun onGuestAdded(guestId: String, hasToShowReviewsLayer: (Boolean) -> Unit)
    /**
     * The implementation invokes the callback only when happy moments are enabled; otherwise it is
     * never called.
     */
    fun onChecklistItemClick(
        id: String,
        isChecked: Boolean,
        hasToShowReviewsLayer: (Boolean) -> Unit
    )
    fun increaseNumAppSessions()
    fun markUserInteractedWithReviews()
    //endregion
}
