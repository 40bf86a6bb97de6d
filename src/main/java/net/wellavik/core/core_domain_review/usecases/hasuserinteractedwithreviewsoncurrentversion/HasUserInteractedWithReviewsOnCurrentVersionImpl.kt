/*
 * Answers from ReviewRepository.hasUserInteractedWithReviewsOnCurrentVersion on each call; the
 * wrapper keeps no copy of the answer and adds no logic.
 */
package net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class HasUserInteractedWithReviewsOnCurrentVersionImpl(
    private val reviewRepository: ReviewRepository
) : HasUserInteractedWithReviewsOnCurrentVersionUseCase {

    override fun invoke(): Boolean = reviewRepository.hasUserInteractedWithReviewsOnCurrentVersion()
}
