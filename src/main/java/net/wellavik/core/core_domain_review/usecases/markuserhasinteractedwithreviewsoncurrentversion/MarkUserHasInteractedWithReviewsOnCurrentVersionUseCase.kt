package net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion

/**
 * Records that the user answered the review layer on the installed version.
 */
interface MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase {
    operator fun invoke()
}
