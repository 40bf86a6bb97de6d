/*
 * On click, passes the visibility flag fixed at construction to the guests-app view model.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModel

class GuestsAppClick(
    private val viewModel: GuestsAppCardViewModel,
    private val visible: Boolean
) {
    fun onClick() {
        viewModel.updateVisibility(visible)
    }
}
