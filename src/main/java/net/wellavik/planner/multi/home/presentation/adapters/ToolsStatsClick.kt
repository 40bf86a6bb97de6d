/*
 * Forwards a tools-stats card click to its view model's get method, with no arguments.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModel

class ToolsStatsClick(
    private val viewModel: ToolsStatsCardViewModel
) {
    fun onClick() {
        viewModel.get()
    }
}
