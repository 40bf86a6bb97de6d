package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingSection

class KeepSearchingSectionClick(
    private val section: KeepSearchingSection?,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        // Fires no event when the section or its url is null.
        section?.url?.let {
            adapter.firePrimaryEvent(it, adapter.config.trackingEvents.trackRecommendedVendors)
        }
    }
}
