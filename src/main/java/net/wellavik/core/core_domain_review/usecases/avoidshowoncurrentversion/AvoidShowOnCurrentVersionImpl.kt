/*
 * Forwards the call to ReviewRepository.avoidShowOnCurrentVersion and returns nothing; the wrapper
 * holds no state of its own.
 */
package net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class AvoidShowOnCurrentVersionImpl(
    private val reviewRepository: ReviewRepository
) : AvoidShowOnCurrentVersionUseCase {

    override fun invoke() = reviewRepository.avoidShowOnCurrentVersion()
}
