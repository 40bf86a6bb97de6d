/*
 * Checks the update-alert rules against a repository backed by real shared preferences and a
 * RemoteConfigManager proxy whose recommended version the test changes between steps. With no
 * recommended version the alert stays hidden. A higher recommended version shows it for older app
 * versions, closing the alert hides it, and resetting the interactions lets it show again once a
 * newer version is recommended.
 */
package net.wellavik.core.core_domain_updateapplayer

import android.content.Context
import java.lang.reflect.Proxy
import net.wellavik.core.core_domain_updateapplayer.data.repositories.UpdateAppLayerRepositoryImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayerUseCaseImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersionUseCaseImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlertUseCaseImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractionsUseCaseImpl
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateAppAlertRulesTest {

    /**
     * Empty until the test sets it; the proxy returns whatever value this holds at the moment of
     * the call.
     */
    private var recommendedVersion = ""

    /**
     * The proxy answers only getUpdateRecommendationAlertVersion; any other method fails the check
     * with its name, so the test also shows that the repository reads nothing else from remote
     * config.
     */
    private val remoteConfig = Proxy.newProxyInstance(
        RemoteConfigManager::class.java.classLoader, arrayOf(RemoteConfigManager::class.java)
    ) { _, method, _ ->
        check(method.name == "getUpdateRecommendationAlertVersion") { "unexpected ${method.name}" }
        recommendedVersion
    } as RemoteConfigManager

    private val repository = UpdateAppLayerRepositoryImpl(
        RuntimeEnvironment.getApplication().getSharedPreferences("update_test_preferences", Context.MODE_PRIVATE),
        remoteConfig
    )

    @Test
    fun `the alert shows below the recommended version until answered, and a recommended version clears the answer`() {
        val hasToShow = HasToShowAppLayerUseCaseImpl(repository)
        val isInRecommendedVersion = IsAppInRecommendedVersionUseCaseImpl(repository)

        assertFalse(hasToShow.shouldShowAppLayer("8.17.2"))

        recommendedVersion = "8.18"
        // Against 8.18, version 8.17.2 is below and shows the alert, while 8.18.0 counts as
        // reaching it despite its extra .0 part.
        assertTrue(hasToShow.shouldShowAppLayer("8.17.2"))
        assertFalse(hasToShow.shouldShowAppLayer("8.18.0"))

        // Recording the close click hides the alert, even though 8.17.2 is still below the
        // recommended version.
        MarkCloseClickedOnUpdateAppAlertUseCaseImpl(repository)()
        assertFalse(hasToShow.shouldShowAppLayer("8.17.2"))

        assertTrue(isInRecommendedVersion.isInRecommendedVersion("8.18.0"))
        ResetUpdateAppButtonInteractionsUseCaseImpl(repository)()
        // After the reset, 8.19 is recommended, so 8.18.0 falls below it and the alert returns.
        recommendedVersion = "8.19"
        assertTrue(hasToShow.shouldShowAppLayer("8.18.0"))
    }
}
