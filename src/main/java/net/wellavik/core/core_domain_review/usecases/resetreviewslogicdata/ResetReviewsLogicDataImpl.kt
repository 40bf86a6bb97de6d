/*
 * Forwards each call to ReviewRepository.resetReviewsLogicData; it checks nothing first, so
 * callers decide when a reset is due.
 */
package net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class ResetReviewsLogicDataImpl(
    private val reviewRepository: ReviewRepository
) : ResetReviewsLogicDataUseCase {

    override fun invoke() = reviewRepository.resetReviewsLogicData()
}
