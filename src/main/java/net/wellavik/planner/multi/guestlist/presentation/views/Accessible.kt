/*
 * Adds a default extension on the item binding that sets the third icon's content description to a
 * string resource formatted with the event title.
 */
package net.wellavik.planner.multi.guestlist.presentation.views

import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.GuestListItemBinding

interface Accessible {
    fun GuestListItemBinding.prepareAccessibility(eventTitle: String) {
        thirdIcon.contentDescription =
            thirdIcon.resources.getString(
                R.string.guests_list_title_missing_guests,
                eventTitle
            )
    }
}
