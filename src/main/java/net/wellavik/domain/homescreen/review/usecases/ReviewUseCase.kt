/*
 * Loads the review card on the io scheduler and maps it with toReviewCard. An answer without a
 * response fails the Single with "No review card".
 */
package net.wellavik.domain.homescreen.review.usecases

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.ReviewService
import net.wellavik.domain.homescreen.review.ReviewCard
import net.wellavik.domain.homescreen.review.toReviewCard

interface ReviewUseCase {
    fun execute(): Single<ReviewCard>
}

class ReviewUseCaseImpl(
    private val service: ReviewService
) : ReviewUseCase {
    override fun execute(): Single<ReviewCard> = service.review()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No review card" }.toReviewCard() }
}
