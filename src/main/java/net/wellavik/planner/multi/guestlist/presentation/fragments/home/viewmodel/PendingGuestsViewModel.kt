/*
 * Loads the pending guests and sends confirm or ignore answers for a list of them, publishing each
 * step to state. confirm and ignore share answer. It shows Loading and runs the call; on success
 * it sets changed and reloads, so the next Content holds only the guests still pending. A failed
 * answer publishes the error and leaves changed and the list as they were.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * The guests who answered the share link: confirming one adds it to the guest list, ignoring it
 * drops it. The content is the pending guests left.
 */
class PendingGuestsViewModel(private val repository: GuestRepository) :
    ViewModel(), ConnectionErrorViewModel, RxSubscriber by RxSubscriberImpl() {

    @Keep
    data class PendingGuests(val title: String, val guests: List<Guest>)

    val state = MutableLiveData<ViewState>()

    /** Whether a guest was confirmed or ignored since the sheet opened. */
    var changed = false
        private set

    override fun onRetry() = load()

    fun load() {
        state.value = ViewState.Loading
        repository.getPendingGuests(PendingGuests::class)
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

    fun confirm(guests: List<Guest>) = answer(repository.confirmGuests(guests.map { it.id }))

    fun ignore(guests: List<Guest>) = answer(repository.ignoreGuests(guests.map { it.id }))

    private fun answer(call: Single<Result<Unit, ErrorResponse>>) {
        state.value = ViewState.Loading
        call.subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        // changed is set before the reload, so it stays true even if that reload
                        // fails.
                        changed = true
                        load()
                    }
                    is Failure -> state.value = ViewState.Error(result.error)
                }
            }
            .addTo(disposables)
    }

    /**
     * Disposes every subscription, including a reload started by answer.
     */
    override fun onCleared() = disposables.dispose()
}
