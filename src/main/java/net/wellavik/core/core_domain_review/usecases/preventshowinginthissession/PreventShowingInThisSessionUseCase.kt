package net.wellavik.core.core_domain_review.usecases.preventshowinginthissession

/**
 * Keeps the review layer hidden for the rest of this session.
 */
interface PreventShowingInThisSessionUseCase {
    operator fun invoke()
}
