/*
 * Forwards a click on the keep-searching card to its view model's get method.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingCardViewModel

class KeepSearchingVendorsClick(
    private val viewModel: KeepSearchingCardViewModel
) {
    fun onClick() {
        viewModel.get()
    }
}
