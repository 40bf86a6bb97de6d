/*
 * Calls get() on the my vendor view model on each invocation, so it can be used wherever a () ->
 * Unit is expected.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorViewModel

class MyVendorRefresh(
    private val viewModel: MyVendorViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.get()
    }
}
