package net.wellavik.planner.multi.onboarding

import android.app.Activity
import android.os.Looper
import androidx.preference.PreferenceManager
import io.reactivex.Single
import net.wellavik.core.core_domain_auth.di.createCoreDomainAuthModule
import net.wellavik.core.core_domain_locations.di.createCoreDomainLocationsModule
import net.wellavik.core.core_domain_user.di.createCoreDomainUserModule
import net.wellavik.launcher.commons.domain.managers.DefaultRemoteConfigManager
import net.wellavik.launcher.commons.utils.FeatureFlagStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.tracking.stubOf
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.SharedPreferencesTutorialStatus
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.createHttpClientModule
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.planner.features.debug_options.di.createDebugOptionsModule
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import net.wellavik.planner.multi.onboarding.presentation.di.createOnboardingPresentationModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The onboarding activity with its Koin graph: it opens on the home view, and "register later"
 * leaves for the destination activity with onboarding marked as done.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val preferences = PreferenceManager.getDefaultSharedPreferences(app)

    private val offline = object : NetworkManager {
        override fun isConnected() = false
    }

    @Before
    fun startTheGraph() {
        startKoin {
            androidContext(app)
            modules(
                listOf(
                    createHttpClientModule(),
                    createCoreDomainUserModule("https://localhost/v3/", offline, false),
                    createCoreDomainAuthModule("https://localhost/app_users/", offline),
                    createCoreDomainLocationsModule("https://localhost/app_users/", offline),
                    createDebugOptionsModule(app, "test", stubOf<UrlProvider>()),
                    createOnboardingPresentationModule(Activity::class.java, "agent"),
                    module {
                        single<FeatureFlags> { FeatureFlagStore(preferences, DefaultRemoteConfigManager(), stubOf()) }
                        single { stubOf<TrackingService>() }
                        single { stubOf<ConsentController>(mapOf("isBannerRequired" to false)) }
                        // One Tap, which the screen offers as it opens, finds no account.
                        factory { stubOf<GoogleAuthManager>(mapOf("loginWithOneTap" to Single.never<Any>())) }
                        factory { stubOf<FacebookAuthManager>() }
                    }
                )
            )
        }
    }

    @After
    fun stopTheGraph() {
        stopKoin()
    }

    @Test
    fun `it opens on the home view, and register later opens the destination and ends onboarding`() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.viewBinding.homeView.isShown)
        assertTrue(activity.viewBinding.textView.isShown)

        val tutorialStatus = SharedPreferencesTutorialStatus(preferences)
        assertFalse(tutorialStatus.shouldShowTutorial())

        activity.viewBinding.textView.performClick()

        assertEquals(Activity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertTrue(tutorialStatus.shouldShowTutorial())
    }
}
