package net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer

/**
 * Whether the review layer is due now.
 */
interface HasToOpenReviewLayerUseCase {
    operator fun invoke(): Boolean
}
