package net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata

/**
 * Clears the stored answers after an install or update, so the review rules start again.
 */
interface ResetReviewsLogicDataUseCase {
    operator fun invoke()
}
