/*
 * Opens the URL of the vendor now selected in the view holder. If there is no selection or no URL,
 * nothing happens.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.planner.multi.home.presentation.adapters.cards.keepsearching.viewholder.KeepSearchingViewHolder

class KeepSearchingVendorClick(
    private val viewHolder: KeepSearchingViewHolder,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        viewHolder.getSelectedVendor()?.url()?.let { adapter.openUrl(it) }
    }
}
