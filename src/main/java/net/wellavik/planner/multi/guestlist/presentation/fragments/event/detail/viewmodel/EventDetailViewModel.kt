/*
 * Declares what the event detail screen may call on its view model and what it can observe back.
 * Commands sit under In, and LiveData state plus the last response sit under Out. Implementers
 * also take on the connection-error and guest-list-combining contracts this extends.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.guestlist.GuestListCombiner
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

interface EventDetailViewModel : ConnectionErrorViewModel, GuestListCombiner {

    // In
    fun getDetail(expanded: Boolean = true, groupId: Int? = null, listId: Int? = null)
    fun showGuests(guests: List<Guest>, number: Int)
    fun refreshGuests(guests: List<Guest>, groupId: Int)
    fun refresh()
    fun selectViewType(viewType: EventDetailViewType)

    // Out
    val viewState: LiveData<ViewState>
    /**
     * This is a plain nullable property, not LiveData, so nothing is notified when it changes.
     * Callers must read it at the moment they need it.
     */
    val response: EventDetailResponse?
    val viewTypes: LiveData<List<EventDetailViewType>>
    val selectedViewType: LiveData<EventDetailViewType>
}
