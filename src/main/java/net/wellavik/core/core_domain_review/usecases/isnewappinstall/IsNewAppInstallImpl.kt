/*
 * Passes appVersion unchanged to ReviewRepository.isNewAppInstall and returns its answer; the
 * comparison happens below this wrapper.
 */
package net.wellavik.core.core_domain_review.usecases.isnewappinstall

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class IsNewAppInstallImpl(
    private val reviewRepository: ReviewRepository
) : IsNewAppInstallUseCase {

    override fun invoke(appVersion: String): Boolean = reviewRepository.isNewAppInstall(appVersion)
}
