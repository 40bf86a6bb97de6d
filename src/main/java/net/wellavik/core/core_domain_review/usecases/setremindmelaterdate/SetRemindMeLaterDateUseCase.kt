package net.wellavik.core.core_domain_review.usecases.setremindmelaterdate

/**
 * Stores when the user picked "remind me later", in epoch milliseconds.
 */
interface SetRemindMeLaterDateUseCase {
    fun setRemindMeLaterDate(date: Long)
}
