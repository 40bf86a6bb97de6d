/*
 * Invoking this use case marks the internal review as sent through one repository call and returns
 * whatever that call returns.
 */
package net.wellavik.core.core_domain_review.usecases.setinternalreviewsent

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class SetInternalReviewSentImpl(
    private val reviewRepository: ReviewRepository
) : SetInternalReviewSentUseCase {

    override fun invoke() = reviewRepository.setInternalReviewSent()
}
