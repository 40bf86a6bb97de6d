/*
 * Returns ReviewRepository.hasToOpenReviewLayer unchanged; each call asks the repository anew, and
 * nothing is cached here.
 */
package net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class HasToOpenReviewLayerImpl(
    private val reviewRepository: ReviewRepository
) : HasToOpenReviewLayerUseCase {

    override fun invoke(): Boolean = reviewRepository.hasToOpenReviewLayer()
}
