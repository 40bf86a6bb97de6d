/*
 * Decides when the in-app review prompt appears, records the user's answers through review use
 * cases, and submits reviews. Happy moments are counted in localPreferences: added guests and
 * checklist clicks each keep their own counter. When a counter reaches its threshold, the code
 * reads three suppression flags from the same store, and a callback receives the decision.
 * handleNewSession does install and update bookkeeping and counts sessions. sendReview runs an Rx
 * Single and publishes its outcome as a ViewState through getViewState(). Its subscriptions are
 * held in disposables until onCleared.
 */
package net.wellavik.planner.features.reviews.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import java.util.Date
import net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion.AvoidShowOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer.HasToOpenReviewLayerUseCase
import net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion.HasUserInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.increasenumappsessions.IncreaseNumAppSessionsUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappinstall.IsNewAppInstallUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion.MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.preventshowinginthissession.PreventShowingInThisSessionUseCase
import net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata.ResetReviewsLogicDataUseCase
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewErrors
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewUseCase
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateUseCase
import net.wellavik.core.core_domain_review.usecases.setinternalreviewsent.SetInternalReviewSentUseCase
import net.wellavik.core.core_domain_review.usecases.setremindmelaterdate.SetRemindMeLaterDateUseCase
import net.wellavik.core.core_domain_review.usecases.setreviewdone.SetReviewDoneUseCase
import net.wellavik.core.core_domain_review.usecases.wasdontreviewselected.WasDontReviewSelectedUseCase
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.interfaces.KeyValueStore
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.features.reviews.model.ReviewError
import net.wellavik.planner.features.reviews.model.ReviewStates
import timber.log.Timber

/**
 * All collaborators are injected. subscribeScheduler, observeScheduler and disposables come from
 * RxSubscriberImpl through the RxSubscriber delegation.
 */
class ReviewsViewModel(
    private val sendReviewUC: SendReviewUseCase,
    private val hasToOpenReviewLayerUC: HasToOpenReviewLayerUseCase,
    private val wasDontReviewSelectedUC: WasDontReviewSelectedUseCase,
    private val setInternalReviewSentUC: SetInternalReviewSentUseCase,
    private val isNewAppInstallUC: IsNewAppInstallUseCase,
    private val isNewAppUpdateUC: IsNewAppUpdateUseCase,
    private val resetReviewsLogicDataUC: ResetReviewsLogicDataUseCase,
    private val setAppInstalledOrUpdatedDateUC: SetAppInstalledOrUpdatedDateUseCase,
    private val increaseNumAppSessionsUC: IncreaseNumAppSessionsUseCase,
    private val setRemindMeLaterDateUC: SetRemindMeLaterDateUseCase,
    private val setReviewDoneUC: SetReviewDoneUseCase,
    private val avoidShowOnCurrentVersionUC: AvoidShowOnCurrentVersionUseCase,
    private val markUserHasInteractedWithReviewsOnCurrentVersionUC: MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase,
    private val hasUserInteractedWithReviewsOnCurrentVersionUC: HasUserInteractedWithReviewsOnCurrentVersionUseCase,
    private val preventShowingInThisSessionUC: PreventShowingInThisSessionUseCase,
    private val localPreferences: KeyValueStore,
    private val flagSystemManager: FeatureFlags
    ) : ViewModel(),
    ReviewsViewContract, RxSubscriber by RxSubscriberImpl() {

    /**
     * Keys in localPreferences: two integer happy-moment counters and three boolean flags. Any of
     * the three flags suppresses the review layer.
     */
    companion object {
        private const val PREF_HAPPY_MOMENTS_GUESTS_COUNT = "PREF_HAPPY_MOMENTS_GUESTS_COUNT"
        private const val PREF_HAPPY_MOMENTS_TASKS_COUNT = "PREF_HAPPY_MOMENTS_TASKS_COUNT"
        private const val REVIEW_DONE = "REVIEW_DONE"
        private const val AVOID_SHOW_ON_CURRENT_VERSION = "AVOID_SHOW_ON_CURRENT_VERSION"
        private const val INTERNAL_REVIEW_SENT = "INTERNAL_REVIEW_SENT"
    }

    //region UI State
    private val stateLazy: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>(ViewState.Waiting()) }
    /**
     * The LiveData is created on first access holding ViewState.Waiting, so observers see Waiting
     * until a sendReview result arrives. The return type is mutable so this class can write to it.
     */
    override fun getViewState(): MutableLiveData<ViewState> = stateLazy
    //endregion

    override fun onGuestAdded(guestId: String, hasToShowReviewsLayer: (Boolean) -> Unit) {
        // With happy moments off, nothing is counted and the callback is not invoked.
        if (flagSystemManager.happyMomentsEnabled) {
            val counter = localPreferences.getInt(PREF_HAPPY_MOMENTS_GUESTS_COUNT)
            Timber.tag("Reviews").d("onGuestAdded: Counter: $counter")
            //Adding +1 to counter
            val newAddedGuestsCount = counter + 1
            Timber.tag("Reviews").d("onGuestAdded: New value: $newAddedGuestsCount")
            // The count is saved before the check and has no cap. Every guest added after the
            // second repeats the check, until one of the outcome methods removes the counters.
            localPreferences.putInt(PREF_HAPPY_MOMENTS_GUESTS_COUNT, newAddedGuestsCount)
            // Example: a stored 1 becomes 2, which meets the two-guest threshold, so
            // shouldShowReviewsLayer reads the suppression flags. A stored 0 becomes 1, and the
            // callback gets false.
            hasToShowReviewsLayer(shouldShowReviewsLayer(newAddedGuestsCount >= 2))
        }
    }

    override fun onChecklistItemClick(
        id: String,
        isChecked: Boolean,
        hasToShowReviewsLayer: (Boolean) -> Unit
    ) {
        if (flagSystemManager.happyMomentsEnabled) {
            val counter = localPreferences.getInt(PREF_HAPPY_MOMENTS_TASKS_COUNT)
            Timber.tag("Reviews").d("onChecklistItemClick: Counter: $counter")
            //Adding +1 to counter
            val newTasksCount = counter + 1
            Timber.tag("Reviews").d("onChecklistItemClick: New value: $newTasksCount")
            // Checklist clicks need a count of three. For example, a stored 2 becomes 3 and passes
            // the threshold, while a stored 1 becomes 2 and the callback gets false.
            localPreferences.putInt(PREF_HAPPY_MOMENTS_TASKS_COUNT, newTasksCount)
            //Launch the panel if required conditions are met (tasks moments: 3 tasks)
            hasToShowReviewsLayer(shouldShowReviewsLayer(newTasksCount >= 3))
        }
    }

    /**
     * A Failure holding SendReviewFailure reaches observers as ReviewError.ReviewNotSent, with the
     * original error as cause. Any other error, including Unexpected from the mapper, is published
     * unchanged.
     */
    override fun sendReview(input: SendReviewInput) {
        // ThrowableToFailureMapper turns an upstream error into a Failure value, so the chain
        // always ends in a Result and the map covers both outcomes. The state is written after
        // observeOn(observeScheduler); LiveData.setValue must be called on the main thread.
        sendReviewUC(input)
            .onErrorResumeNext(ThrowableToFailureMapper)
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Success -> ViewState.Content(ReviewStates.SuccessStates)
                    is Failure -> ViewState.Error(result.error.toReviewError())
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                getViewState().value = state
            }.addTo(disposables)
    }

    /**
     * Wraps any throwable in ErrorResponse.Unexpected inside a Failure. It is emitted as a normal
     * Single value rather than as an error signal.
     */
    private object ThrowableToFailureMapper :
        Function<Throwable, SingleSource<out Result<Boolean, ErrorResponse>>> {

        override fun apply(throwable: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> {
            val error = ErrorResponse.Unexpected(throwable)
            return Single.just(Failure(error)
            )
        }
    }


    //region Private functions
    private fun ErrorResponse.toReviewError() = when (this) {
        is SendReviewErrors.SendReviewFailure -> ReviewError.ReviewNotSent(this)
        else -> this
    }
    //endregion

    //region Subscriber
    override fun onCleared() {
        // Disposing here stops pending sendReview subscriptions from writing state after the
        // ViewModel is cleared. This happens before super.onCleared().
        disposables.clear()
        super.onCleared()
    }

    fun onDestroyed() {

    }
    //endregion

    //region Reviews flow
    override fun markUserInteractedWithReviews() {
        markUserHasInteractedWithReviewsOnCurrentVersionUC.invoke()
    }


    override fun onReviewDone() {
        // Each outcome (review done, internal review sent, remind me later) first records its use
        // case and then drops the happy-moment counters.
        setReviewDoneUC.invoke()
        clearHappyMomentsCounters()
    }

    /**
     * When counterMomentsReached is false, this returns false without reading preferences.
     * Otherwise it is true only when none of REVIEW_DONE, AVOID_SHOW_ON_CURRENT_VERSION and
     * INTERNAL_REVIEW_SENT is set.
     */
    private fun shouldShowReviewsLayer(counterMomentsReached: Boolean): Boolean {
        var hasToShowReviewsLayer = false
        if (counterMomentsReached) {
            val isReviewDone = localPreferences.getBoolean(REVIEW_DONE)
            val isAvoidShowOnCurrentVersion =
                localPreferences.getBoolean(AVOID_SHOW_ON_CURRENT_VERSION)
            val isInternalReviewSent = localPreferences.getBoolean(INTERNAL_REVIEW_SENT)

            Timber.tag("Reviews").d("hasToShowReviewsLayer: avoidShowOnCurrentVersion: $isAvoidShowOnCurrentVersion")
            Timber.tag("Reviews").d("hasToShowReviewsLayer: internalReviewSent: $isInternalReviewSent")
            Timber.tag("Reviews").d("hasToShowReviewsLayer: isReviewDone: $isReviewDone")

            //Launch the panel if necessary conditions are met
            hasToShowReviewsLayer = !isReviewDone && !isAvoidShowOnCurrentVersion && !isInternalReviewSent
        }
        return hasToShowReviewsLayer
    }

    /**
     * Removes both counters, but only when happy moments are enabled. After that, a later prompt
     * has to be earned by counting again.
     */
    private fun clearHappyMomentsCounters() {
        if (flagSystemManager.happyMomentsEnabled) {
            localPreferences.remove(PREF_HAPPY_MOMENTS_TASKS_COUNT)
            localPreferences.remove(PREF_HAPPY_MOMENTS_GUESTS_COUNT)
        }
    }


    override fun avoidShowReviewsOnCurrentVersion() {
        avoidShowOnCurrentVersionUC.invoke()
    }

    override fun handleNewSession(appVersion: String) {
        // On a fresh install, the install date becomes the current time in epoch milliseconds and
        // the review logic data is reset.
        if (isNewAppInstallUC(appVersion)) {
            Timber.tag("Reviews").d("handleReviewsNewSession: New install")
            setAppInstalledOrUpdatedDateUC.setAppInstalledOrUpdatedDate(Date().time)
            resetReviewsLogicDataUC()
        } else if (isNewAppUpdateUC(appVersion)) {
            Timber.tag("Reviews").d("handleReviewsNewSession: New update")
            // On an update, a stored "don't review" choice is recorded as interaction with the
            // current version before that interaction state is read.
            if (wasDontReviewSelectedUC()) {
                markUserHasInteractedWithReviewsOnCurrentVersionUC()
            }
            // This is read before resetReviewsLogicDataUC runs, so the decision below uses the
            // state stored before the reset.
            val userInteracted = hasUserInteractedWithReviewsOnCurrentVersionUC()
            resetReviewsLogicDataUC()
            // The date moves to now only when the user interacted. Otherwise the earlier install
            // or update date stays stored.
            if (userInteracted) {
                Timber.tag("Reviews").d("handleReviewsNewSession: User interacted --> set new date")
                setAppInstalledOrUpdatedDateUC.setAppInstalledOrUpdatedDate(Date().time)
            } else {
                Timber.tag("Reviews").d("handleReviewsNewSession: User didn't interact --> DON'T set new date")
            }
        } else {
            Timber.tag("Reviews").d("handleReviewsNewSession: Session is not install or update")
        }
        // Runs in every branch, after any reset: install, update, or a plain session.
        increaseNumAppSessionsUC()
    }

    override fun onInternalReviewSent() {
        setInternalReviewSentUC()
        clearHappyMomentsCounters()
    }

    override fun preventShowingInThisSession() {
        preventShowingInThisSessionUC.invoke()
    }


    override fun onRemindMeLater() {
        // Saves the current time in epoch milliseconds as the remind-me-later date, then clears
        // the counters.
        setRemindMeLaterDateUC.setRemindMeLaterDate(Date().time)
        clearHappyMomentsCounters()
    }

    override fun hasToOpenReviewLayer(): Boolean {
        return hasToOpenReviewLayerUC.invoke()
    }

    override fun increaseNumAppSessions() {
      increaseNumAppSessionsUC()
    }


    //endregion
}
