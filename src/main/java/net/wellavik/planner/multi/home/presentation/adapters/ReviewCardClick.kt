/*
 * Forwards a review card click to the view model's get method, with no arguments.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewCardViewModel

class ReviewCardClick(
    private val viewModel: ReviewCardViewModel
) {
    fun onClick() {
        viewModel.get()
    }
}
