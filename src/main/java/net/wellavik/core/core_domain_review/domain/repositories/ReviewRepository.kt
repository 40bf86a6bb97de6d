package net.wellavik.core.core_domain_review.domain.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/**
 * State of the in-app review prompt for the installed version: sessions, install or update date,
 * remind-me-later date and the user's answers; and the written reviews sent to the server.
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

    fun sendReview(input: SendReviewInput): Single<Result<Boolean, CustomError>>
}
