/*
 * Handles a guest list click: it tracks the link's event when present, then opens the list's URL.
 * A null guest list skips both steps.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.guestlist.GuestListData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModel

class GuestListClick(
    private val guestList: GuestListData?,
    private val viewModel: GuestListCardViewModel,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        guestList?.link()?.trackingEvent()?.let { viewModel.trackEvent(it) }
        guestList?.url()?.let { adapter.openUrl(it) }
    }
}
