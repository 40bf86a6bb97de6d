/*
 * Declares what the RSVP request screen needs from its view model: the observable view state, the
 * full item list and the search-filtered list, the guests currently selected, and calls to load
 * guests and to search.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.ui.adapters.contactagenda.ContactAgendaItem
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

interface RsvpRequestView : ConnectionErrorViewModel {
    val viewState: LiveData<ViewState>

    val items: MutableList<ContactAgendaItem>

    val filteredItems: MutableList<ContactAgendaItem>

    val selectedGuests: List<RSVPGuest>

    fun loadGuests()

    fun search(text: String)
}
