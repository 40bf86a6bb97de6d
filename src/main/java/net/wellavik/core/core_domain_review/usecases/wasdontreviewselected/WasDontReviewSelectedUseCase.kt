package net.wellavik.core.core_domain_review.usecases.wasdontreviewselected

/**
 * Whether the user chose not to review.
 */
interface WasDontReviewSelectedUseCase {
    operator fun invoke(): Boolean
}
