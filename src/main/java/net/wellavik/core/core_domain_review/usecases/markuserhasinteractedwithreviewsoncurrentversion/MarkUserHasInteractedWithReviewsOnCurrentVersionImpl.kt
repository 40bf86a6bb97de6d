/*
 * Forwards to ReviewRepository.markUserHasInteractedWithReviewsOnCurrentVersion, the write
 * counterpart of the query that HasUserInteractedWithReviewsOnCurrentVersionImpl makes; it adds no
 * logic.
 */
package net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class MarkUserHasInteractedWithReviewsOnCurrentVersionImpl(
    private val reviewRepository: ReviewRepository
) : MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase {

    override fun invoke() = reviewRepository.markUserHasInteractedWithReviewsOnCurrentVersion()
}
