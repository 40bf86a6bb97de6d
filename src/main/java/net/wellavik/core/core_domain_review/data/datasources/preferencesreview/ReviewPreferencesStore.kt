/*
 * Persists the in-app review state as key-value preferences and decides from it whether the review
 * prompt should appear. Setters write single keys through preferencesDataSource, and private
 * getters read them back with a fixed fallback whenever the read is not a Success.
 * shouldShowReview combines those getters with a feature flag and the in-memory skip flag.
 * increaseNumAppSessions and resetReviewState change the counter and dates the thresholds are
 * measured from, so the answer depends on when callers invoke them. Nothing is cached: every query
 * reads storage again.
 */
package net.wellavik.core.core_domain_review.data.datasources.preferencesreview

import net.wellavik.core.core_domain_review.data.model.ReviewThresholds
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.PreferencesDataSource
import timber.log.Timber

/**
 * Every read, write and remove passes preferencesName, so all keys live in that one preference
 * set; flagSystemManager is read only in shouldShowReview.
 */
class ReviewPreferencesStore(
    private val preferencesDataSource: PreferencesDataSource,
    private val preferencesName: String,
    private val flagSystemManager: FeatureFlags,
) : ReviewPreferences {

    companion object {

        /**
         * Stored key names; changing any string would leave values already saved under the old key
         * unreachable.
         */
        private const val REVIEW_DONE = "REVIEW_DONE"
        private const val USER_HAS_INTERACTED_WITH_REVIEWS_ON_CURRENT_VERSION = "USER_HAS_INTERACTED_WITH_REVIEWS_ON_CURRENT_VERSION"
        private const val INSTALL_OR_UPDATE_DATE = "INSTALL_OR_UPDATE_DATE_v2"
        private const val NUM_APP_SESSIONS_DONE = "NUM_SESSIONS_DONE_v2"
        private const val REMIND_ME_LATER = "REMIND_ME_LATER"
        private const val AVOID_SHOW_ON_CURRENT_VERSION = "AVOID_SHOW_ON_CURRENT_VERSION"
        private const val INTERNAL_REVIEW_SENT = "INTERNAL_REVIEW_SENT"
        private const val LAST_APP_VERSION = "LAST_APP_VERSION"
        private const val DONT_REVIEW = "DONT_REVIEW"
    }

    // In-memory only; reset whenever a new app session is counted.
    private var skipReviewThisSession = false
    /**
     * A missing key, a null value or a failed read all count as false. resetReviewState relies on
     * this result to decide whether to restart the install date and session count.
     */
    override fun hasUserInteractedWithReviewsOnCurrentVersion(): Boolean {
        val hasInteracted = when (
            val result = preferencesDataSource.getPreference(
                preferencesName = preferencesName,
                name = USER_HAS_INTERACTED_WITH_REVIEWS_ON_CURRENT_VERSION,
                kClass = Boolean::class
            )
        ) {
            is Success -> result.value ?: false
            else -> false
        }

        Timber.tag("Reviews").d("hasUserInteractedWithReviewsOnCurrentVersion? $hasInteracted")
        return hasInteracted
    }

    /**
     * currentVersion is not consulted: the result is true whenever no last version is stored or
     * the read fails, since getLastAppVersion then falls back to an empty string.
     */
    override fun isFirstLaunch(currentVersion: String): Boolean = getLastAppVersion().isEmpty()

    override fun setReviewDone() {
        preferencesDataSource.savePreference(
            preferencesName = preferencesName,
            name = REVIEW_DONE,
            value = true,
            kClass = Boolean::class,
        )
    }

    /**
     * True only when a version was stored earlier and differs from currentVersion, so a first
     * launch is never also an update. Example: stored A with current B gives true; stored B with
     * current B gives false.
     */
    override fun isUpdatedVersion(currentVersion: String): Boolean {
        return getLastAppVersion().isNotEmpty() && currentVersion != getLastAppVersion()
    }

    /**
     * Same fallback as the other boolean reads: an absent key or a failed read means false.
     */
    override fun isDontReviewSelected(): Boolean {
        val dontReview = when (
            val result = preferencesDataSource.getPreference(
                preferencesName = preferencesName,
                name = DONT_REVIEW,
                kClass = Boolean::class
            )
        ) {
            is Success -> result.value ?: false
            else -> false
        }
        Timber.tag("Reviews").d("#2: isDontReviewSelected? $dontReview")
        return dontReview
    }

    /**
     * isFirstLaunch and isUpdatedVersion compare against this value, so saving the new version
     * before those checks run would hide the update from them.
     */
    override fun saveAppVersion(appVersion: String) {
        preferencesDataSource.savePreference(
            preferencesName = preferencesName,
            name = LAST_APP_VERSION,
            value = appVersion,
            kClass = String::class,
        )
    }

    /**
     * Falls back to 0 when unset, which makes the elapsed time in
     * hasAchievedThresholdFromNewInstall equal to the whole current epoch time.
     */
    private fun getInstallOrUpdateDate(): Long =
        when (
            val result = preferencesDataSource.getPreference(
                preferencesName = preferencesName,
                name = INSTALL_OR_UPDATE_DATE,
                kClass = Long::class
            )
        ) {
            is Success -> result.value ?: 0L
            else -> 0L
        }

    private fun getLastAppVersion(): String =
        when (
            val result = preferencesDataSource.getPreference(
                preferencesName = preferencesName,
                name = LAST_APP_VERSION,
                kClass = String::class
            )
        ) {
            is Success -> result.value ?: ""
            else -> ""
        }

    /**
     * Defaults to 0 sessions when nothing is stored or the read fails.
     */
    private fun getNumAppSessionsDone(): Int {
        val numSessions = when (
            val result = preferencesDataSource.getPreference(
                preferencesName = preferencesName,
                name = NUM_APP_SESSIONS_DONE,
                kClass = Int::class
            )
        ) {
            is Success -> result.value ?: 0
            else -> 0
        }
        Timber.tag("Reviews").d("App sessions: $numSessions")
        return numSessions
    }

    /**
     * A missing key or failed read gives 0, which is treated like a reminder set at the epoch
     * start.
     */
    private fun getRemindMeLaterDate(): Long =
        when (
            val result = preferencesDataSource.getPreference(
                preferencesName = preferencesName,
                name = REMIND_ME_LATER,
                kClass = Long::class
            )
        ) {
            is Success -> result.value ?: 0
            else -> 0
        }

    /**
     * Example: three calls to increaseNumAppSessions on a cleared counter bring the count to 3 and
     * make this true; at 2 it is false.
     */
    private fun hasReachedSessionThreshold(): Boolean =
        getNumAppSessionsDone() >= 3

    /**
     * Compares the milliseconds elapsed since the stored install or update date with the
     * threshold, inclusively. Example: a stored date of 1,000 and a current time of 4,000 give a
     * diff of 3,000, which passes for any threshold of 3,000 or less. A clock set behind the
     * stored date gives a negative diff.
     */
    private fun hasAchievedThresholdFromNewInstall(): Boolean {
        val installOrUpdateDate = getInstallOrUpdateDate()
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - installOrUpdateDate
        val hasAchieved = diff >= ReviewThresholds.newInstallOrUpdateThreshold()
        Timber.tag("Reviews").d(
            "AchievedThresholdFromNewInstallOrUpdate: $hasAchieved. " +
                "Current time: $currentTime, Install/update: $installOrUpdateDate, diff: $diff " +
                "vs ${ReviewThresholds.newInstallOrUpdateThreshold()}"
        )
        return hasAchieved
    }

    /**
     * Uses the same inclusive comparison as the install check, measured from the time passed to
     * setRemindMeLater and compared against the remind-me-later threshold.
     */
    private fun hasAchievedThresholdFromRemindMeLater(): Boolean {
        val remindMeLaterDate = getRemindMeLaterDate()
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - remindMeLaterDate
        val hasAchieved = diff >= ReviewThresholds.remindMeLaterThreshold()
        Timber.tag("Reviews").d(
            "hasAchievedThresholdFromRemindMeLater: $hasAchieved. " +
                "CurrentTime: $currentTime, RemindMeLater: $remindMeLaterDate, Diff: $diff " +
                "vs ${ReviewThresholds.remindMeLaterThreshold()}"
        )
        return hasAchieved
    }

    /**
     * Only the kind of result matters, not the stored value: any Success read of REMIND_ME_LATER
     * counts as chosen. The answer therefore depends on how the data source reports a key that was
     * never saved or was removed by clearRemindMeLater.
     */
    private fun hasChoosedRemindMeLater(): Boolean {
        val hasRemindMeLater = preferencesDataSource.getPreference(
            preferencesName = preferencesName,
            name = REMIND_ME_LATER,
            kClass = Long::class
        ) is Success
        Timber.tag("Reviews").d("#3: hasChoosedRemindMeLater? $hasRemindMeLater")
        return hasRemindMeLater
    }

    private fun hasToAvoidShowOnCurrentVersion(): Boolean {
        val hasToAvoidShowOnCurrentVersion = when (
            val result = preferencesDataSource.getPreference(
                preferencesName = preferencesName,
                name = AVOID_SHOW_ON_CURRENT_VERSION,
                kClass = Boolean::class
            )
        ) {
            is Success -> result.value ?: false
            else -> false
        }
        Timber.tag("Reviews").d("#1: hasToAvoidShowOnCurrentVersion? $hasToAvoidShowOnCurrentVersion")
        return hasToAvoidShowOnCurrentVersion
    }

    override fun setUserInteractedWithReviews() {
        preferencesDataSource.savePreference(
            preferencesName = preferencesName,
            name = USER_HAS_INTERACTED_WITH_REVIEWS_ON_CURRENT_VERSION,
            value = true,
            kClass = Boolean::class,
        )
    }

    /**
     * Once true, this blocks shouldShowReview until resetReviewState clears the key, unless the
     * feature flag is on.
     */
    private fun isInternalReviewSent(): Boolean {
        val sent = when (
            val result = preferencesDataSource.getPreference(
                preferencesName = preferencesName,
                name = INTERNAL_REVIEW_SENT,
                kClass = Boolean::class
            )
        ) {
            is Success -> result.value ?: false
            else -> false
        }
        Timber.tag("Reviews").d("#2: isInternalReviewSent? $sent")
        return sent
    }

    private fun clearAvoidShowOnCurrentVersion() {
        preferencesDataSource.removePreference(
            preferencesName = preferencesName,
            name = AVOID_SHOW_ON_CURRENT_VERSION
        )
    }

    private fun clearInstallOrUpdateDate() {
        preferencesDataSource.removePreference(
            preferencesName = preferencesName,
            name = INSTALL_OR_UPDATE_DATE
        )
    }

    private fun clearInternalReviewSent() {
        preferencesDataSource.removePreference(
            preferencesName = preferencesName,
            name = INTERNAL_REVIEW_SENT
        )
    }

    /**
     * Clearing the stored count also clears the in-memory skip, because the count restarts from 0.
     */
    private fun clearNumAppSessionsDone() {
        preferencesDataSource.removePreference(
            preferencesName = preferencesName,
            name = NUM_APP_SESSIONS_DONE
        )
        skipReviewThisSession = false
    }

    override fun setAvoidShowOnCurrentVersion() {
        preferencesDataSource.savePreference(
            preferencesName = preferencesName,
            name = AVOID_SHOW_ON_CURRENT_VERSION,
            value = true,
            kClass = Boolean::class,
        )
    }

    /**
     * Suppresses only the install-and-sessions path of shouldShowReview; a pending remind-me-later
     * is still checked.
     */
    override fun setSkipReviewThisSession() {
        skipReviewThisSession = true
    }

    private fun clearRemindMeLater() {
        preferencesDataSource.removePreference(
            preferencesName = preferencesName,
            name = REMIND_ME_LATER
        )
    }

    private fun clearUserInteractedWithReviews() {
        preferencesDataSource.removePreference(
            preferencesName = preferencesName,
            name = USER_HAS_INTERACTED_WITH_REVIEWS_ON_CURRENT_VERSION
        )
    }

    /**
     * Reads the current count (0 when absent) and saves it plus one; the second read only feeds
     * the log. Example: a stored 2 becomes 3.
     */
    override fun increaseNumAppSessions() {
        val currentSessions = getNumAppSessionsDone()
        Timber.tag("Reviews").d("Increase num app sessions. Current sessions: $currentSessions")
        preferencesDataSource.savePreference(
            preferencesName = preferencesName,
            name = NUM_APP_SESSIONS_DONE,
            value = currentSessions + 1,
            kClass = Int::class,
        )
        val newSessions = getNumAppSessionsDone()
        Timber.tag("Reviews").d("Increase num app sessions. New sessions: $newSessions")
        skipReviewThisSession = false
    }

    /**
     * Sets the start point for hasAchievedThresholdFromNewInstall; millis is compared against
     * System.currentTimeMillis(), so it must use the same epoch-millisecond scale.
     */
    override fun setInstallOrUpdateDate(millis: Long) {
        preferencesDataSource.savePreference(
            preferencesName = preferencesName,
            name = INSTALL_OR_UPDATE_DATE,
            value = millis,
            kClass = Long::class,
        )
    }

    override fun resetReviewState() {
        // The interaction flag must be read before clearUserInteractedWithReviews below removes
        // it. Only when the flag was set are the install date and session count wiped, so both
        // thresholds start again from nothing.
        if (hasUserInteractedWithReviewsOnCurrentVersion()) {
            Timber.tag("Reviews").d("Reset install/update date & num app sessions")
            clearInstallOrUpdateDate()
            clearNumAppSessionsDone()
        } else {
            Timber.tag("Reviews").d("Don't reset install/update date & num app sessions")
        }
        // These four keys are removed on every call, whereas REVIEW_DONE, DONT_REVIEW and
        // LAST_APP_VERSION are left in place.
        clearUserInteractedWithReviews()
        clearRemindMeLater()
        clearAvoidShowOnCurrentVersion()
        clearInternalReviewSent()
    }

    /**
     * The saved time also marks the remind-me-later choice itself, so from then on
     * shouldShowReview uses only the reminder delay.
     */
    override fun setRemindMeLater(millis: Long) {
        preferencesDataSource.savePreference(
            preferencesName = preferencesName,
            name = REMIND_ME_LATER,
            value = millis,
            kClass = Long::class,
        )
    }

    /**
     * Checks run in order: the feature flag wins outright, then an avoid-on-this-version or
     * internal-review-sent mark blocks the prompt. After that, a pending reminder decides alone by
     * its delay. Otherwise three conditions must all hold: the install or update delay has passed,
     * there have been at least 3 sessions, and this session is not skipped.
     */
    override fun shouldShowReview(): Boolean {
        var should = false
        // The flag forces the review to be shown regardless of the stored state.
        if (flagSystemManager.reviewsLayerEnabled) {
            should = true
            return should
        }

        if (hasToAvoidShowOnCurrentVersion() || isInternalReviewSent()) {
            return false
        }

        when {
            // When the reminder key reads as Success, its delay alone decides, even if the session
            // and install thresholds are already met.
            hasChoosedRemindMeLater() -> should = hasAchievedThresholdFromRemindMeLater()
            // Example: with 4 sessions and the install delay passed, the result is still false
            // after setSkipReviewThisSession, until increaseNumAppSessions clears the skip.
            hasAchievedThresholdFromNewInstall() && hasReachedSessionThreshold() && !skipReviewThisSession -> {
                should = true
            }
        }
        return should
    }

    /**
     * Blocks shouldShowReview, except when the flag is on, until resetReviewState removes the key.
     */
    override fun setInternalReviewSent() {
        preferencesDataSource.savePreference(
            preferencesName = preferencesName,
            name = INTERNAL_REVIEW_SENT,
            value = true,
            kClass = Boolean::class,
        )
    }
}
