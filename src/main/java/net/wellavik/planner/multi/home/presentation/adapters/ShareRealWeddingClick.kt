/*
 * Forwards a click on the share-real-wedding card to its view model's get method.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModel

class ShareRealWeddingClick(
    private val viewModel: ShareRealWeddingCardViewModel
) {
    fun onClick() {
        viewModel.get()
    }
}
