package net.wellavik.core.core_domain_review.usecases.setreviewdone

/**
 * Records that the user went on to rate the app in the store.
 */
interface SetReviewDoneUseCase {
    operator fun invoke()
}
