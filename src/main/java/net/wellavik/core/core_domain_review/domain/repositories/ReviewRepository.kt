package net.wellavik.core.core_domain_review.domain.repositories

/**
 * State of the in-app review prompt for the installed version: sessions, install or update date,
 * remind-me-later date and the user's answers.
 */
interface ReviewRepository {

    fun hasToOpenReviewLayer(): Boolean

    fun isNewAppInstall(appVersion: String): Boolean

    fun isNewAppUpdate(appVersion: String): Boolean

    fun setAppVersion(appVersion: String)

    fun setAppInstalledOrUpdatedDate(date: Long)

    fun increaseNumAppSessions()

    fun resetReviewsLogicData()

    fun setRemindMeLaterDate(date: Long)

    fun setReviewDone()

    fun setInternalReviewSent()

    fun wasDontReviewSelected(): Boolean

    fun avoidShowOnCurrentVersion()

    fun markUserHasInteractedWithReviewsOnCurrentVersion()

    fun hasUserInteractedWithReviewsOnCurrentVersion(): Boolean

    fun preventShowingInThisSession()
}
