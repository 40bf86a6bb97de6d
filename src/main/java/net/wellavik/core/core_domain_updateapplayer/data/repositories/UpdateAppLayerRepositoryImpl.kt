package net.wellavik.core.core_domain_updateapplayer.data.repositories

import android.content.SharedPreferences
import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.libraries.base.extensions.VersionUpdateLevel
import net.wellavik.libraries.base.extensions.compareVersions

/**
 * The alert is due while the installed version is older than the recommended one and the user has
 * pressed neither of its buttons. The recommended version is read from remote config on each call.
 */
class UpdateAppLayerRepositoryImpl(
    private val sharedPreferences: SharedPreferences,
    private val remoteConfigManager: RemoteConfigManager
) : UpdateAppLayerRepository {

    companion object {
        private const val CLOSE_CLICKED = "UPDATE_APP_ALERT_CLOSE_CLICKED"
        private const val UPDATE_CLICKED = "UPDATE_APP_ALERT_UPDATE_CLICKED"
    }

    override fun shouldShowAppLayer(currentVersion: String): Boolean =
        !isAppInRecommendedVersion(currentVersion) &&
            !sharedPreferences.getBoolean(CLOSE_CLICKED, false) &&
            !sharedPreferences.getBoolean(UPDATE_CLICKED, false)

    /**
     * An empty recommended version compares as 0, so every installed version counts as
     * recommended until remote config names one.
     */
    override fun isAppInRecommendedVersion(currentVersion: String): Boolean =
        currentVersion.compareVersions(remoteConfigManager.getUpdateRecommendationAlertVersion()) != VersionUpdateLevel.MINOR

    override fun markCloseClickedOnUpdateAppAlert() {
        sharedPreferences.edit().putBoolean(CLOSE_CLICKED, true).apply()
    }

    override fun markUpdateClickedOnUpdateAppAlert() {
        sharedPreferences.edit().putBoolean(UPDATE_CLICKED, true).apply()
    }

    override fun resetUpdateAppButtonInteractions() {
        sharedPreferences.edit().remove(CLOSE_CLICKED).remove(UPDATE_CLICKED).apply()
    }
}
