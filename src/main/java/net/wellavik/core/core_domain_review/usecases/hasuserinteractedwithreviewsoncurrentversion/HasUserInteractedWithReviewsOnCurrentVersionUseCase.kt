package net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion

/**
 * Whether the user answered the review layer on the installed version.
 */
interface HasUserInteractedWithReviewsOnCurrentVersionUseCase {
    operator fun invoke(): Boolean
}
