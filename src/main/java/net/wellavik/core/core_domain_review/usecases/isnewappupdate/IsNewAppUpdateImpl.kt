/*
 * Passes appVersion unchanged to ReviewRepository.isNewAppUpdate and returns its answer; the
 * version comparison happens below this wrapper.
 */
package net.wellavik.core.core_domain_review.usecases.isnewappupdate

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class IsNewAppUpdateImpl(
    private val reviewRepository: ReviewRepository
) : IsNewAppUpdateUseCase {

    override fun invoke(appVersion: String): Boolean = reviewRepository.isNewAppUpdate(appVersion)
}
