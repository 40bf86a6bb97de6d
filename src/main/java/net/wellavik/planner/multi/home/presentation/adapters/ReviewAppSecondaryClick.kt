package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.reviewapp.ReviewApp
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import net.wellavik.libraries.lib_events.model.Event

class ReviewAppSecondaryClick(
    private val reviewApp: ReviewApp?,
    private val viewModel: ReviewAppCardViewModel,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        // Tracking is skipped when the review data or its secondary link is missing.
        reviewApp?.secondaryLink()?.let { it.trackingEvent()?.let { viewModel.trackEvent(it) } }
        // The dismissal is still posted to the shared view model, and the answer is stored.
        adapter.sharedViewModel.reviewAppDismissed.postValue(Event(true))
        viewModel.answer(false)
    }
}
