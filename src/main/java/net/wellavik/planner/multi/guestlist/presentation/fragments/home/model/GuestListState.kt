/*
 * Lists the states the guest list home screen can show. Loaded carries the group items, an
 * optional banner, a hasMore flag and a count. Waiting's loading flag defaults to true, AddGuest
 * carries a nullable group id, and EmailConfirmed pairs a message option with a flag.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.model

import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions

internal sealed class GuestListState {
    /**
     * Unlike the other states, Loaded is a plain class, so two Loaded values are equal only when
     * they are the same instance.
     */
    class Loaded(
        val groupList: List<GuestGroupItem>,
        val banner: Banner?,
        val hasMore: Boolean,
        val count: Int
    ) : GuestListState()

    data class Waiting(val showLoading: Boolean = true) : GuestListState()
    data class AddGuest(val groupId: Int?) : GuestListState()
    data class EmailConfirmed(
        val messageOption: MessageOptions?,
        val isConfirmed: Boolean
    ) : GuestListState()
}
