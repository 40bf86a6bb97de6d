/*
 * Reports whether the don't-review option was chosen by returning the repository's Boolean as is,
 * with no caching here.
 */
package net.wellavik.core.core_domain_review.usecases.wasdontreviewselected

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class WasDontReviewSelectedImpl(
    private val reviewRepository: ReviewRepository
) : WasDontReviewSelectedUseCase {

    override fun invoke(): Boolean = reviewRepository.wasDontReviewSelected()
}
