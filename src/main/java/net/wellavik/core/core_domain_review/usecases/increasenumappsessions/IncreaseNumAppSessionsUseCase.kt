package net.wellavik.core.core_domain_review.usecases.increasenumappsessions

/**
 * Counts one more app session for the review layer.
 */
interface IncreaseNumAppSessionsUseCase {
    operator fun invoke()
}
