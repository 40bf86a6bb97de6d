/*
 * Implements ReviewRepository by delegating each call one-to-one, with no state or logic of its
 * own: every method except sendReview goes to a differently named ReviewPreferences method, and
 * sendReview returns RemoteReviewDataSource's Single unchanged.
 */
package net.wellavik.core.core_domain_review.data.repositories

import net.wellavik.core.core_domain_review.data.datasources.preferencesreview.ReviewPreferences
import net.wellavik.core.core_domain_review.data.datasources.remote.RemoteReviewDataSource
import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

/**
 * All review state lives in the preferences; the rules for showing the layer are there too. Written
 * reviews go to the server.
 */
class ReviewRepositoryImpl(
    private val reviewPreferences: ReviewPreferences,
    private val remoteReviewDataSource: RemoteReviewDataSource
) : ReviewRepository {

    /**
     * Whether the layer is due rests wholly on shouldShowReview; this class adds no further check.
     */
    override fun hasToOpenReviewLayer(): Boolean = reviewPreferences.shouldShowReview()

    override fun isNewAppInstall(appVersion: String): Boolean = reviewPreferences.isFirstLaunch(appVersion)

    /**
     * Install and update detection both compare appVersion with the stored version, so they must
     * run before setAppVersion overwrites it with the current one.
     */
    override fun isNewAppUpdate(appVersion: String): Boolean = reviewPreferences.isUpdatedVersion(appVersion)

    override fun setAppVersion(appVersion: String) = reviewPreferences.saveAppVersion(appVersion)

    override fun setAppInstalledOrUpdatedDate(date: Long) = reviewPreferences.setInstallOrUpdateDate(date)

    override fun increaseNumAppSessions() = reviewPreferences.increaseNumAppSessions()

    override fun resetReviewsLogicData() = reviewPreferences.resetReviewState()

    override fun setRemindMeLaterDate(date: Long) = reviewPreferences.setRemindMeLater(date)

    override fun setReviewDone() = reviewPreferences.setReviewDone()

    override fun setInternalReviewSent() = reviewPreferences.setInternalReviewSent()

    override fun wasDontReviewSelected(): Boolean = reviewPreferences.isDontReviewSelected()

    override fun avoidShowOnCurrentVersion() = reviewPreferences.setAvoidShowOnCurrentVersion()

    override fun markUserHasInteractedWithReviewsOnCurrentVersion() = reviewPreferences.setUserInteractedWithReviews()

    override fun hasUserInteractedWithReviewsOnCurrentVersion(): Boolean =
        reviewPreferences.hasUserInteractedWithReviewsOnCurrentVersion()

    /**
     * This skip flag is held by the shared store instance, so it lasts only while that instance
     * lives.
     */
    override fun preventShowingInThisSession() = reviewPreferences.setSkipReviewThisSession()

    override fun sendReview(input: SendReviewInput) = remoteReviewDataSource.sendReview(input)
}
