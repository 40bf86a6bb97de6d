/*
 * Loads the event's not-yet-added guests together with the guest form's groups and builds one
 * AddGuestHeader per group. After that, it pushes AddGuestEvent values through viewState as the
 * user picks, searches and saves. guests holds the Guest objects that every row wraps, so a pick
 * made in search results and a pick made under a heading set the same flag. headers is reused for
 * redraws and when a search is cleared.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.AddGuestHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.AddGuestItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.model.AddGuestError
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.model.AddGuestEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestForm
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * The guests of the list who are not in an event yet, by group, to pick and add to it.
 */
interface AddGuestViewModel : ConnectionErrorViewModel {
    val viewState: LiveData<ViewState>

    fun loadGuests()
    fun search(text: String)
    fun selectAll(selected: Boolean)
    fun removeGuest(guest: Guest)
    fun onSaveClicked()
    fun totalCount(): Int
    fun isSearchActive(): Boolean

    /**
     * A retry always reloads the guests, also after a failed save.
     */
    override fun onRetry() = loadGuests()
}

class AddGuestViewModelImpl(private val eventId: Int, private val repository: GuestRepository) :
    ViewModel(), AddGuestViewModel, RxSubscriber by RxSubscriberImpl() {

    override val viewState = MutableLiveData<ViewState>()
    private var headers = listOf<AddGuestHeader>()
    private var guests = listOf<Guest>()
    private var searching = false

    override fun loadGuests() {
        viewState.value = ViewState.Loading
        // Both requests must succeed; when both fail, the guests' failure is the one reported.
        Singles.zip(repository.getEventGuestsNotAdded(eventId, Guest::class), repository.getGuestForm(null, GuestForm::class))
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { (notAdded, form) ->
                when {
                    notAdded is Failure -> viewState.value = ViewState.Error(notAdded.error)
                    form is Failure -> viewState.value = ViewState.Error(form.error)
                    else -> show((notAdded as Success).value, (form as Success).value)
                }
            }
            .addTo(disposables)
    }

    /** One heading per group with guests, in the groups' order; guests without a group come last, untitled. */
    private fun show(notAdded: List<Guest>, form: GuestForm) {
        guests = notAdded
        val names = form.groups.associate { it.id to it.name }
        // Sorts group ids by their position in form.groups and puts ids not found there last;
        // among those, noGroupId comes after the rest, and ties go by id. Example: with groups [5,
        // 3], neither 0 nor 9 in form.groups, and guests in groups 3, 0, 5 and 9, the order is 5,
        // 3, 9, 0, and 9 and 0 get empty titles because names has no entry for them.
        headers = notAdded.groupBy { it.groupId }
            .toSortedMap(compareBy({ id -> form.groups.indexOfFirst { it.id == id }.let { if (it < 0) Int.MAX_VALUE else it } }, { it == GuestListGroup.noGroupId }, { it }))
            .map { (groupId, members) ->
                AddGuestHeader(names[groupId].orEmpty(), members.map { item(it) })
            }
        viewState.value = ViewState.Content(AddGuestEvent.GuestsEvent(headers))
    }

    /**
     * Toggling a row sends an update without redraw, since the row has already redrawn its own
     * check.
     */
    private fun item(guest: Guest) = AddGuestItem(guest) { update(false) }

    private fun update(redraw: Boolean) {
        viewState.value = ViewState.Content(AddGuestEvent.UpdateEvent(headers, redraw))
    }

    override fun search(text: String) {
        // Blank text ends the search and restores the grouped headers. Otherwise matching trims
        // the text and ignores case, so " ann" finds "Joanna". Each search builds new flat rows,
        // without headings, around the same Guest objects.
        searching = text.isNotBlank()
        viewState.value = ViewState.Content(
            if (searching) AddGuestEvent.ResultEvent(guests.filter { it.fullName.contains(text.trim(), true) }.map { item(it) })
            else AddGuestEvent.GuestsEvent(headers)
        )
    }

    override fun selectAll(selected: Boolean) {
        // Redraws with performDiff, because many rows' checks change at once.
        guests.forEach { it.selected = selected }
        update(true)
    }

    override fun removeGuest(guest: Guest) {
        guest.selected = false
        update(true)
    }

    override fun onSaveClicked() {
        // Picks are taken from guests and not from the search results, so picked guests hidden by
        // the current search are still sent; with none picked, an empty list is sent.
        val picked = guests.filter { it.selected }.map { it.id }
        viewState.value = ViewState.Loading
        // A lost connection is passed on as it is; any other failure becomes SaveFailed carrying
        // the original error.
        repository.addGuestsToEvent(eventId, picked)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                viewState.value = when (result) {
                    is Success -> ViewState.Content(AddGuestEvent.CloseEvent)
                    is Failure -> ViewState.Error(result.error as? ErrorResponse.NoInternet ?: AddGuestError.SaveFailed(result.error))
                }
            }
            .addTo(disposables)
    }

    /**
     * Counts every loaded guest, not just the picked ones.
     */
    override fun totalCount() = guests.size

    override fun isSearchActive() = searching

    override fun onCleared() = disposables.dispose()
}
