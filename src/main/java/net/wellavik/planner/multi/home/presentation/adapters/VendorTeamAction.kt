package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders.MyVendorsViewHolder

class VendorTeamAction(
    private val vendorTeam : VendorTeamEntity,
    private val holder: MyVendorsViewHolder,
    private val adapter: HomeCardsAdapter
) : (String) -> Unit {
    /**
     * The string argument is not read. Every call posts the vendor team's button URL, wrapped in
     * an Event.
     */
    override fun invoke(p1: String) {
        adapter.getSharedViewModel().vendorEvents.postValue(Event(vendorTeam.getCtlButtonUrl()))
    }

}
