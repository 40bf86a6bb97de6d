/*
 * Backs the settings sheet for an event's menus, supplying the two repository calls that
 * EventSettingViewModel uses to load and remove.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.meals

import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.EventFormSettingItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.viewmodel.EventSettingViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.viewmodel.SettingsViewModel

/**
 * The menus of an event.
 */
interface MealsViewModel : SettingsViewModel

class MealsViewModelImpl(private val eventId: Int?, private val repository: GuestRepository) :
    EventSettingViewModel(), MealsViewModel {

    /**
     * A null eventId, as for a new event, is sent as 0.
     */
    override fun items() = repository.getMenus(eventId ?: 0, EventFormSettingItem.StandardItem::class)

    /**
     * Deletes one menu of the event by its id. The base class reloads the items after a success.
     */
    override fun remove(id: Int) = repository.deleteMenu(eventId ?: 0, id)
}
