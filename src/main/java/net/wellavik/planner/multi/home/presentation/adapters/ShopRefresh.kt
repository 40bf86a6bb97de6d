/*
 * Calls get() on the shop view model on each invocation, so it can be used wherever a () -> Unit
 * is expected.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopViewModel

class ShopRefresh(
    private val viewModel: ShopViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.get()
    }
}
