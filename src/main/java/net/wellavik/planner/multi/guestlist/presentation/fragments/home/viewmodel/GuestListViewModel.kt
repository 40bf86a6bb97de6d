/*
 * Loads the guest list's home from GuestRepository and turns it into ViewState, keeps the raw
 * response and publishes its events separately. Each call runs on subscribeScheduler, delivers on
 * observeScheduler and is added to disposables, which onCleared disposes. A successful load goes
 * through show, which builds grouped sections with GuestListCombiner. Moving guests to a group
 * reloads the whole home instead of patching state.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.guestlist.GuestListCombiner
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListError
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * The guest list's home: its guests by group (state), its events and what the home answered
 * (response). onGroupAction is what a section's "add guests" row does, with the section's group id.
 */
internal class GuestListViewModel(private val repository: GuestRepository) :
    ViewModel(), GuestListCombiner, ConnectionErrorViewModel, RxSubscriber by RxSubscriberImpl() {

    val state = MutableLiveData<ViewState>()
    val events = MutableLiveData<List<GuestEvent>>()
    var response: GuestListResponse? = null
        private set
    /**
     * show reads this when it builds the sections, so it must be set before a load completes.
     * Changing it later doesn't reach sections that were already built.
     */
    var onGroupAction: ((Int?) -> Unit)? = null

    /**
     * The connection error view's retry reloads the whole home.
     */
    override fun onRetry() = load()

    override fun canReorder() = false

    fun load() {
        state.value = ViewState.Loading
        repository.getHome(GuestListResponse::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> show(result.value)
                    is Failure -> state.value = ViewState.Error(result.error)
                }
            }
            .addTo(disposables)
    }

    private fun show(home: GuestListResponse) {
        response = home
        events.value = home.eventList
        val groups = combineGroupsAndGuests(home.groupList, home.guestList, Guest::groupId, onGroupAction)
        // Counts every guest plus its companions. For example, two guests with 2 and 0 related
        // guests give (1+2)+(1+0) = 4.
        val count = home.guestList.sumOf { 1 + it.relatedGuestList.size }
        state.value = ViewState.Content(GuestListState.Loaded(groups, home.banner, false, count))
    }

    /** Guests are messaged only once the couple's email is confirmed; the answer comes with the chosen option. */
    fun checkEmailConfirmation(option: MessageOptions) {
        // The result is reported together with the option it was asked for, on success and on
        // failure.
        state.value = ViewState.Loading
        repository.getEmailConfirmation()
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(GuestListState.EmailConfirmed(option, result.value))
                    is Failure -> ViewState.Error(GuestListError.MessageOptionError(option))
                }
            }
            .addTo(disposables)
    }

    override fun assignGuestsToGroup(guests: List<Guest>, groupId: Int) {
        // Only the ids are sent and no Loading is shown first. On success the reload shows Loading
        // and then rebuilds groups and counts.
        repository.addGuestsToGroup(groupId, guests.map { it.id })
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> load()
                    is Failure -> state.value = ViewState.Error(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun onCleared() = disposables.dispose()
}
