/*
 * Stores a date, given as a Long, by handing it unchanged to the review repository, with no checks
 * or conversion here.
 */
package net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class SetAppInstalledOrUpdatedDateImpl(
    private val reviewRepository: ReviewRepository
) : SetAppInstalledOrUpdatedDateUseCase {

    override fun setAppInstalledOrUpdatedDate(date: Long) {
        reviewRepository.setAppInstalledOrUpdatedDate(date)
    }
}
