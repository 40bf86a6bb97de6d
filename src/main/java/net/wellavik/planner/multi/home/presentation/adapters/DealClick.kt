/*
 * Opens the deal's URL on click, and does nothing when the deal or its URL is null.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.deals.Deal

class DealClick(
    private val deal: Deal?,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        deal?.url()?.let { adapter.openUrl(it) }
    }
}
