/*
 * Loads an event's detail from GuestRepository, caches it in response and posts its guests to
 * viewState as sections of the selected view type. getDetail and refresh go to the network.
 * selectViewType only sorts the cached response again through showGuests, which reads
 * onGroupAction while it builds, so the action has to be set before a load finishes. Assigning
 * guests to a group is a write followed by a full reload. Every subscription is held in
 * disposables until onCleared.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.viewmodel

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
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

/**
 * An event's guests sorted by the selected view type: by group, by the event's lists or by its
 * tables. The content is the sections (GuestGroupItems). onGroupAction is what a section's "add
 * guests" row does; while it is null the sections have none.
 */
class EventDetailViewModelImpl(
    private val eventId: Int,
    private val repository: GuestRepository
) : ViewModel(), EventDetailViewModel, RxSubscriber by RxSubscriberImpl() {

    /**
     * Goes from Loading to either Content, holding what combineGroupsAndGuests returned, or Error.
     */
    override val viewState = MutableLiveData<ViewState>()
    /**
     * Holds the last successful detail. A failed reload keeps the previous one, and the fragment
     * reads the title and the header card from it.
     */
    override var response: EventDetailResponse? = null
        private set
    /**
     * All three types in enum order: GROUP, LIST, TABLE.
     */
    override val viewTypes = MutableLiveData(EventDetailViewType.values().toList())
    /**
     * Guests open sorted by group until a tab or a listId changes this.
     */
    override val selectedViewType = MutableLiveData(EventDetailViewType.GROUP)
    var onGroupAction: ((Int?) -> Unit)? = null

    override fun onRetry() = refresh()

    override fun canReorder() = false

    /**
     * A listId opens the event sorted by lists; expanded and groupId leave the sections as they are.
     */
    override fun getDetail(expanded: Boolean, groupId: Int?, listId: Int?) {
        // Set before the request, so the sections built on success already use the event's lists.
        if (listId != null) selectedViewType.value = EventDetailViewType.LIST
        viewState.value = ViewState.Loading
        repository.getEventDetail(eventId, EventDetailResponse::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        // Stored before showGuests, which returns early while response is null.
                        response = result.value
                        showGuests(result.value.guests, result.value.guestCount)
                    }
                    is Failure -> viewState.value = ViewState.Error(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun refresh() = getDetail()

    override fun selectViewType(viewType: EventDetailViewType) {
        selectedViewType.value = viewType
        // Sorts the cached guests again without a request. Before the first load it only stores
        // the choice, and the next showGuests uses it.
        response?.let { showGuests(it.guests, it.guestCount) }
    }

    /**
     * Shows guests in the sections of the selected view type; number is how many the event has.
     */
    override fun showGuests(guests: List<Guest>, number: Int) {
        // The guests passed in are sorted, but the sections come from response, so nothing is
        // posted without it. The number parameter is not used in building them.
        val detail = response ?: return
        // With no group action the event id is passed as lockedGroupId, and with one it is null.
        val lockedGroupId = if (onGroupAction == null) eventId else null
        // For example, with TABLE selected each of the event's tables becomes a section from its
        // id and name, and guests are matched to it by tableId. GROUP and a null selection use the
        // event's own groups and groupId.
        val sections = when (selectedViewType.value) {
            EventDetailViewType.LIST -> combineGroupsAndGuests(
                detail.lists.map { GuestGroup(it.id, it.title, true, true) }, guests, Guest::listId, onGroupAction, lockedGroupId
            )
            EventDetailViewType.TABLE -> combineGroupsAndGuests(
                detail.tables.map { GuestGroup(it.id, it.name, true, true) }, guests, Guest::tableId, onGroupAction, lockedGroupId
            )
            else -> combineGroupsAndGuests(detail.groups, guests, Guest::groupId, onGroupAction, lockedGroupId)
        }
        viewState.value = ViewState.Content(sections)
    }

    override fun refreshGuests(guests: List<Guest>, groupId: Int) = assignGuestsToGroup(guests, groupId)

    override fun assignGuestsToGroup(guests: List<Guest>, groupId: Int) {
        // Only the guests' ids are sent. Success reloads the whole detail instead of patching the
        // cache, and failure posts Error without posting Loading first.
        repository.addGuestsToGroup(groupId, guests.map { it.id })
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> refresh()
                    is Failure -> viewState.value = ViewState.Error(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun onCleared() = disposables.dispose()
}
