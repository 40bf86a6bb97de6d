/*
 * Opens the recommended vendor's URL on click. A null vendor or URL does nothing.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.recommendedvendors.RecommendedVendor

class RecommendedVendorClick(
    private val vendor: RecommendedVendor?,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        vendor?.url()?.let { adapter.openUrl(it) }
    }
}
