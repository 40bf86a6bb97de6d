package net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate

/**
 * Stores when the app was installed or updated, in epoch milliseconds; the review wait starts there.
 */
interface SetAppInstalledOrUpdatedDateUseCase {
    fun setAppInstalledOrUpdatedDate(date: Long)
}
