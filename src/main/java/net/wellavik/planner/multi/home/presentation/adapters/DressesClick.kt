package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.dresses.Dresses

class DressesClick(
    private val dresses: Dresses?,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        // Fires no event when the dresses entry or its name is null.
        dresses?.name()?.let {
            adapter.firePrimaryEvent(it, adapter.config.cardConfig.dressesEvent())
        }
    }
}
