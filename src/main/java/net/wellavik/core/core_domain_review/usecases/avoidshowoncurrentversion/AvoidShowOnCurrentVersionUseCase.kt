package net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion

/**
 * Keeps the review layer hidden until the next app update.
 */
interface AvoidShowOnCurrentVersionUseCase {
    operator fun invoke()
}
