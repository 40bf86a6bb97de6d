package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.reviewapp.ReviewApp
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import net.wellavik.libraries.lib_events.model.Event

class ReviewAppClick(
    private val reviewApp: ReviewApp?,
    private val viewModel: ReviewAppCardViewModel,
    private val adapter: HomeCardsAdapter
) {
    fun onClick() {
        // Tracking is skipped when the review data or its primary link is missing.
        reviewApp?.primaryLink()?.let { it.trackingEvent()?.let { viewModel.trackEvent(it) } }
        // The click is still posted to the shared view model, and the answer is stored.
        adapter.sharedViewModel.reviewAppClicked.postValue(Event(true))
        viewModel.answer(true)
    }
}
