/*
 * Saves a remind-me-later date, given as a Long, by forwarding it directly to the review
 * repository without any checks.
 */
package net.wellavik.core.core_domain_review.usecases.setremindmelaterdate

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class SetRemindMeLaterDateImpl(
    private val reviewRepository: ReviewRepository
) : SetRemindMeLaterDateUseCase {

    override fun setRemindMeLaterDate(date: Long) {
        reviewRepository.setRemindMeLaterDate(date)
    }
}
