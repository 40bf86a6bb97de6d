package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel

class DealPositionSelected(
    private val viewModel: DealsCardViewModel,
    private val adapter: HomeCardsAdapter
) {
    fun onPositionSelected(position: Int) {
        // The pending URL is the same for every position and is posted before the selection
        // changes.
        adapter.sharedViewModel.pendingUrl.postValue(adapter.config.trackingEvents.trackDeals)
        // The deals card reports the claimed deal by its id (its stable item id).
        viewModel.selectDeal(position)
    }
}
