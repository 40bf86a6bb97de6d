package net.wellavik.core.core_domain_review.usecases.setinternalreviewsent

/**
 * Records that the user sent feedback through the app's own form; the layer is not shown again.
 */
interface SetInternalReviewSentUseCase {
    operator fun invoke()
}
