/*
 * Forwards a websites card click to its view model's get method, with no arguments.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel.WebsitesCardViewModel

class WebsitesClick(
    private val viewModel: WebsitesCardViewModel
) {
    fun onClick() {
        viewModel.get()
    }
}
