/*
 * Supplies the list form's create step: the trimmed, validated name from EntityFormViewModel
 * becomes a createList request for the event given at construction, with the result mapped to
 * StandardItem.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.listform

import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.EntityFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.EventFormSettingItem
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormView

/**
 * The form that adds a list to an event.
 */
interface ListFormViewModel : BasicInputFormView

class ListFormViewModelImpl(private val eventId: Int?, private val repository: GuestRepository) :
    EntityFormViewModel(), ListFormViewModel {

    /**
     * A null eventId is sent as 0.
     */
    override fun create(name: String) = repository.createList(eventId ?: 0, name, EventFormSettingItem.StandardItem::class)
}
