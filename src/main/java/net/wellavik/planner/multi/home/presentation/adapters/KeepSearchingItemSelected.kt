/*
 * Handles a vendor item selection: it tracks the link event, fires any message that event carries,
 * then fires a primary event for the item's URL.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendorItem
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingCardViewModel

class KeepSearchingItemSelected(
    private val viewModel: KeepSearchingCardViewModel,
    private val adapter: HomeCardsAdapter
) {
    fun onKeepSearchingItemSelected(item: KeepSearchingVendorItem) {
        item.link()?.trackingEvent()?.let { viewModel.trackEvent(it) }
        item.link()?.trackingEvent()?.message()?.let { adapter.fireMessageEvent(it) }
        // Runs even when the item has no link, so the primary event always fires.
        adapter.firePrimaryEvent(item.url, adapter.config.trackingEvents.trackRecommendedVendors)
    }
}
