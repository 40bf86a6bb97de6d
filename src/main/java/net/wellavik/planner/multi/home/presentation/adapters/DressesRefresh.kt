/*
 * Calls get() on the dresses view model on each invocation, so it can be used wherever a () ->
 * Unit is expected.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesViewModel

class DressesRefresh(
    private val viewModel: DressesViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.get()
    }
}
