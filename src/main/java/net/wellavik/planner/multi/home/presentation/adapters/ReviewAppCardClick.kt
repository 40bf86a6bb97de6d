/*
 * Forwards a click on the review-app card to the view model's get method.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel

class ReviewAppCardClick(
    private val viewModel: ReviewAppCardViewModel
) {
    fun onClick() {
        viewModel.get()
    }
}
