package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.dresses.Dresses

class DressesClick(
    private val dresses: Dresses?,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        // Fires no event when the dresses entry or its url is null.
        dresses?.url?.let {
            adapter.firePrimaryEvent(it, adapter.config.trackingEvents.trackDressesCta)
        }
    }
}
