/*
 * Calls get() on the checklist view model on each invocation, so it can be used wherever a () ->
 * Unit is expected.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistViewModel

class ChecklistRefresh(
    private val viewModel: ChecklistViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.get()
    }
}
