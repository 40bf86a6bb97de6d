/*
 * Fetches an event's analytics from the repository and publishes Loading on state, followed by
 * either Content with the EventAnalytics or Error. load runs when the screen's view is created, on
 * retry and after the event form completes.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.EventAnalytics
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * An event's figures; the content is its EventAnalytics.
 */
class EventAnalyticsViewModel(private val eventId: Int, private val repository: GuestRepository) :
    ViewModel(), ConnectionErrorViewModel, RxSubscriber by RxSubscriberImpl() {

    /**
     * Holds no value until the first load.
     */
    val state = MutableLiveData<ViewState>()

    override fun onRetry() = load()

    fun load() {
        state.value = ViewState.Loading
        // Each call starts a new request; all requests are disposed together in onCleared.
        repository.getEventAnalytics(eventId, EventAnalytics::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(result.value)
                    is Failure -> ViewState.Error(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun onCleared() = disposables.dispose()
}
