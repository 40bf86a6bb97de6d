/*
 * Checks the review-prompt rules against one repository built from real shared preferences, with a
 * remote source whose dependencies are proxies that answer false. Every use case in a test gets
 * that same repository. So what one call stores (the version, the install date, the session count,
 * the remind-me-later date or a skipped session) is what the next assertion reads, and the steps
 * inside each test depend on their order. Dates are written relative to the current clock, so the
 * day thresholds are checked against real elapsed time.
 */
package net.wellavik.core.core_domain_review

import androidx.preference.PreferenceManager
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import net.wellavik.core.core_domain_review.data.datasources.preferences.SharedPreferencesDataSource
import net.wellavik.core.core_domain_review.data.datasources.preferencesreview.ReviewPreferencesStore
import net.wellavik.core.core_domain_review.data.datasources.remote.RemoteReviewDataSource
import net.wellavik.core.core_domain_review.data.repositories.ReviewRepositoryImpl
import net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer.HasToOpenReviewLayerImpl
import net.wellavik.core.core_domain_review.usecases.increasenumappsessions.IncreaseNumAppSessionsImpl
import net.wellavik.core.core_domain_review.usecases.isnewappinstall.IsNewAppInstallImpl
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateImpl
import net.wellavik.core.core_domain_review.usecases.preventshowinginthissession.PreventShowingInThisSessionImpl
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateImpl
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionImpl
import net.wellavik.core.core_domain_review.usecases.setremindmelaterdate.SetRemindMeLaterDateImpl
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.utils.FeatureFlagStore
import net.wellavik.launcher.commons.utils.WebViewValuesProvider
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReviewLayerRulesTest {

    /**
     * The Robolectric application supplies the Context behind the shared preferences that the
     * stores read and write.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a dynamic proxy for interface T whose handler returns false for every call; it fills
     * dependencies with fixed answers, and a method whose return type cannot take a Boolean would
     * fail when called.
     */
    private inline fun <reified T> answeringFalse(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> false } as T

    /**
     * One repository per test instance; every use case below receives it, so each one reads the
     * values the others have written.
     */
    private val repository = ReviewRepositoryImpl(
        ReviewPreferencesStore(
            SharedPreferencesDataSource(app),
            "review_test_preferences",
            FeatureFlagStore(PreferenceManager.getDefaultSharedPreferences(app), answeringFalse<RemoteConfigManager>(), answeringFalse<WebViewValuesProvider>())
        ),
        RemoteReviewDataSource(HttpClient(), "https://api.stub.test/", answeringFalse<NetworkManager>())
    )
    /**
     * The use cases kept as fields are the ones both tests call; the others are built inline where
     * they are used.
     */
    private val hasToOpenReviewLayer = HasToOpenReviewLayerImpl(repository)
    private val increaseNumAppSessions = IncreaseNumAppSessionsImpl(repository)
    private val setInstalledDate = SetAppInstalledOrUpdatedDateImpl(repository)

    /**
     * Epoch milliseconds for the given number of days before now; daysAgo(4) is now minus
     * 345,600,000 ms.
     */
    private fun daysAgo(days: Long) = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)

    @Test
    fun `the layer waits for three sessions and three days after install, and not in a skipped session`() {
        // On a fresh store no version is saved, so 8.17.2 counts as a new install; once it is
        // stored, the same version is neither a new install nor an update, while 8.18.0 counts as
        // an update.
        assertTrue(IsNewAppInstallImpl(repository)("8.17.2"))
        SetAppVersionImpl(repository).setAppVersion("8.17.2")
        assertFalse(IsNewAppInstallImpl(repository)("8.17.2"))
        assertFalse(IsNewAppUpdateImpl(repository)("8.17.2"))
        assertTrue(IsNewAppUpdateImpl(repository)("8.18.0"))

        // One day after install with three sessions is refused: the session count is met but the
        // three-day wait is not.
        setInstalledDate.setAppInstalledOrUpdatedDate(daysAgo(1))
        repeat(3) { increaseNumAppSessions() }
        assertFalse(hasToOpenReviewLayer())

        // Moving the date to four days ago passes the wait, with the same three sessions already
        // counted.
        setInstalledDate.setAppInstalledOrUpdatedDate(daysAgo(4))
        assertTrue(hasToOpenReviewLayer())

        // Marking the session as skipped outweighs the met thresholds.
        PreventShowingInThisSessionImpl(repository)()
        assertFalse(hasToOpenReviewLayer())
    }

    @Test
    fun `after remind me later only its own delay decides`() {
        // The install date is far past the wait, so only the remind-me-later date can hold the
        // layer back.
        setInstalledDate.setAppInstalledOrUpdatedDate(daysAgo(30))
        val setRemindMeLater = SetRemindMeLaterDateImpl(repository)

        // Two days after remind me later is too soon, while eight days is enough, so the delay is
        // longer than two days and at most eight; no sessions are counted in this test, and the
        // layer still opens at eight days.
        setRemindMeLater.setRemindMeLaterDate(daysAgo(2))
        assertFalse(hasToOpenReviewLayer())

        setRemindMeLater.setRemindMeLaterDate(daysAgo(8))
        assertTrue(hasToOpenReviewLayer())
    }
}
