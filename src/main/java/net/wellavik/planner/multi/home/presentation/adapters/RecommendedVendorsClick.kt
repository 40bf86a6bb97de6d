/*
 * Forwards a click on the recommended vendors card to its view model's get method.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModel

class RecommendedVendorsClick(
    private val viewModel: RecommendedVendorsCardViewModel
) {
    fun onClick() {
        viewModel.get()
    }
}
