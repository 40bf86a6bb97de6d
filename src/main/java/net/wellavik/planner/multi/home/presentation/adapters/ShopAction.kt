/*
 * Click handler for the shop card: it sends the card's tracking data through the shop view model,
 * then opens the card's link through the adapter.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.shop.ShopCardData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopViewModel

class ShopAction(
    private val shopCard: ShopCardData?,
    private val viewModel: ShopViewModel,
    private val adapter: HomeCardsAdapter
) : () -> Unit {
    override fun invoke() {
        shopCard?.getTracking()?.getTrackingData()?.let { track ->
            viewModel.track(track)
        }

        // The link still opens when there is no tracking data.
        shopCard?.getLink()?.let {
            adapter.openUrl(it)
        }
    }
}
