package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model

import androidx.annotation.Keep
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup

/**
 * The guest form: the guest being edited (none for a new one) and the groups to pick from.
 */
@Keep
data class GuestForm(val guest: Guest?, val groups: List<GuestGroup>)

@Keep
data class SavedGuest(val guest: Guest)

sealed class ManageGuestState {
    class FormLoaded(val form: GuestForm) : ManageGuestState()
    class Saved(val guest: Guest) : ManageGuestState()
    object Deleted : ManageGuestState()
    object Unlinked : ManageGuestState()
    object RemovedFromEvent : ManageGuestState()
    object StatusChanged : ManageGuestState()
}
