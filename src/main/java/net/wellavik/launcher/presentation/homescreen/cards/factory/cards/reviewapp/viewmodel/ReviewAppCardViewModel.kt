/*
 * Backs the review app card. get hands the use case's stream to the inherited load. answer sends
 * the user's reply through the use case, then posts an Empty state on success, or an Error state
 * carrying the failure's message.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel

import net.wellavik.domain.homescreen.reviewapp.ReviewAppCard
import net.wellavik.domain.homescreen.reviewapp.usecase.ReviewAppUseCase
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.lib_events.model.Event

interface ReviewAppCardViewModelInterface : CardViewModel<ReviewAppCard> {
    fun get()

    fun answer(likesApp: Boolean)
}

/** The review app card: once answered, the answer is stored and the card empties. */
class ReviewAppCardViewModel(
    private val reviewAppUseCase: ReviewAppUseCase,
    trackingService: TrackingService
) : BaseCardViewModel<ReviewAppCard>(trackingService), ReviewAppCardViewModelInterface {

    override fun get() = load(reviewAppUseCase.execute())

    override fun answer(likesApp: Boolean) {
        // The subscription is kept in the inherited disposables rather than left untracked. A
        // failed reply posts only the Error, never Empty.
        disposables.add(
            reviewAppUseCase.answer(likesApp)
                .subscribe({ state.postValue(Event(ViewState2.Empty)) }, { state.postValue(Event(ViewState2.Error(null, it.message))) })
        )
    }
}
