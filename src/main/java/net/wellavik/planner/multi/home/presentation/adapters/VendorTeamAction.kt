package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity
import net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders.MyVendorsViewHolder

internal class VendorTeamAction(
    private val vendorTeam : VendorTeamEntity,
    private val holder: MyVendorsViewHolder,
    private val adapter: HomeCardsAdapter
) : (String) -> Unit {
    /**
     * The string argument is not read. Every call opens the vendor team's button URL.
     */
    override fun invoke(p1: String) {
        adapter.openUrl(vendorTeam.ctlButtonUrl)
    }

}
