/*
 * Forwards a deals card click to the view model's get method, with no arguments.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel

class DealsClick(
    private val viewModel: DealsCardViewModel
) {
    fun onClick() {
        viewModel.get()
    }
}
