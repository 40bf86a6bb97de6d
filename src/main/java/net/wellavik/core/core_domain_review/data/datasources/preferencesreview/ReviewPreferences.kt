/*
 * Declares the review-state contract: version checks, persistent flags and dates, a session
 * counter, a per-session skip, a reset, and the final shouldShowReview decision that reads them.
 */
package net.wellavik.core.core_domain_review.data.datasources.preferencesreview

interface ReviewPreferences {

    fun hasUserInteractedWithReviewsOnCurrentVersion(): Boolean
    fun isFirstLaunch(currentVersion: String): Boolean
    fun setReviewDone()
    fun isUpdatedVersion(currentVersion: String): Boolean
    fun isDontReviewSelected(): Boolean
    fun saveAppVersion(appVersion: String)
    fun setUserInteractedWithReviews()
    fun setAvoidShowOnCurrentVersion()
    fun setSkipReviewThisSession()
    fun increaseNumAppSessions()
    fun setInstallOrUpdateDate(millis: Long)
    fun resetReviewState()
    fun setRemindMeLater(millis: Long)
    fun shouldShowReview(): Boolean
    fun setInternalReviewSent()
}
