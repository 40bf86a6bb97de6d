/*
 * Each invocation makes exactly one ReviewRepository.increaseNumAppSessions call; the wrapper
 * neither counts nor limits calls itself.
 */
package net.wellavik.core.core_domain_review.usecases.increasenumappsessions

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class IncreaseNumAppSessionsImpl(
    private val reviewRepository: ReviewRepository
) : IncreaseNumAppSessionsUseCase {

    override fun invoke() = reviewRepository.increaseNumAppSessions()
}
