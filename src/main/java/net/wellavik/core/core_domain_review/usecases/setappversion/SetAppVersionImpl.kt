/*
 * Stores the given app version string by passing it unchanged to the review repository, without
 * checking its format.
 */
package net.wellavik.core.core_domain_review.usecases.setappversion

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class SetAppVersionImpl(
    private val reviewRepository: ReviewRepository
) : SetAppVersionUseCase {

    override fun setAppVersion(appVersion: String) {
        reviewRepository.setAppVersion(appVersion)
    }
}
