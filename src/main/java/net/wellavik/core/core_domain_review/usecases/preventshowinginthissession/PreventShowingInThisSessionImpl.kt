/*
 * Forwards each call to ReviewRepository.preventShowingInThisSession; the skip state lives there,
 * not in this wrapper, so any instance may be used.
 */
package net.wellavik.core.core_domain_review.usecases.preventshowinginthissession

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class PreventShowingInThisSessionImpl(
    private val reviewRepository: ReviewRepository
) : PreventShowingInThisSessionUseCase {

    override fun invoke() = reviewRepository.preventShowingInThisSession()
}
