/*
 * Fetches a share countdown through a use case, publishes the outcome as view states on one
 * LiveData, and then sends the countdown's tracking event. loadShareCountdown posts Loading first
 * and runs the use case in a coroutine tied to the ViewModel's lifecycle. A Failure result and any
 * thrown error both map to the same unspecified error state. onRetry simply reruns the load, so a
 * connection-error view can restart the whole flow.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdown
import net.wellavik.core.core_domain_user.usecases.getsharecountdown.GetShareCountdownUseCase
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model.ShareCountdownError
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model.ShareCountdownState

class ShareCountdownViewModelImpl(
    private val getShareCountdownUC: GetShareCountdownUseCase,
    private val analyticsUtils: TrackingService
) : ViewModel(), ShareCountdownViewModel {

    /**
     * Created on first access, so observers and every load share one instance; it holds no value
     * until loadShareCountdown posts Loading.
     */
    override val shareCountdownState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun onRetry() {
        loadShareCountdown()
    }

    private fun trackCountdown(countdown: ShareCountdown) {
        // A countdown without tracking info sends nothing.
        countdown.trackingInfo?.let {
            val trackingInfo = it
            val trackingInfoHashMap = trackingInfo.trackingInfoHashMap
            // The event and its attributes are tracked only when the event is named.
            if (trackingInfo.event != null) {
                analyticsUtils.trackEvent(trackingInfo.event)
                // The same event name goes out twice: once as a plain event, and once as a custom
                // event carrying the attribute map, with the other arguments null.
                analyticsUtils.trackCustomEvent(trackingInfo.event, null, null, null, null, trackingInfoHashMap)
            }
        }
    }

    override fun loadShareCountdown() {
        // postValue lets this run from any thread; posted values are delivered later on the main
        // thread, so a fast result can replace Loading before observers see it.
        shareCountdownState.postValue(ViewState.Loading)

        viewModelScope.launch(Dispatchers.Main) {
            try {
                when (val result = getShareCountdownUC()) {
                    is Failure -> {
                        shareCountdownState.postValue(ViewState.Error(ShareCountdownError.UnspecifiedError))
                    }
                    is Success -> {
                        val countdown = result.value
                        shareCountdownState.postValue(ViewState.Content(ShareCountdownState.Loaded(countdown)))
                        // Tracking runs after the content is posted, so an exception thrown while
                        // tracking lands in the catch below and replaces the content with an error
                        // state.
                        trackCountdown(countdown)
                    }
                }
            } catch (e: Throwable) {
                shareCountdownState.postValue(ViewState.Error(ShareCountdownError.UnspecifiedError))
            }
        }
    }
}
