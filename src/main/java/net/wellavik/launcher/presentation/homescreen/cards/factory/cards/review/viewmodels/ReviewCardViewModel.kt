package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels

import net.wellavik.domain.homescreen.review.ReviewCard
import net.wellavik.domain.homescreen.review.usecases.ReviewUseCase
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel

interface ReviewCardViewModelInterface : CardViewModel<ReviewCard> {
    fun get()
}

/** The review card: the next hired vendor to rate. */
class ReviewCardViewModel(
    private val reviewUseCase: ReviewUseCase
) : BaseCardViewModel<ReviewCard>(), ReviewCardViewModelInterface {

    override fun get() = load(reviewUseCase.execute())
}

/** The same view model under the name the home cards adapter gives it. */
typealias ReviewVendorsCardViewModel = ReviewCardViewModel
