package net.wellavik.core.core_domain_updateapplayer.domain.repositories

/**
 * The soft "update the app" alert: the version remote config recommends and the user's answers to
 * the alert. Each currentVersion is the installed version name.
 */
interface UpdateAppLayerRepository {

    fun shouldShowAppLayer(currentVersion: String): Boolean

    fun isAppInRecommendedVersion(currentVersion: String): Boolean

    fun markCloseClickedOnUpdateAppAlert()

    fun markUpdateClickedOnUpdateAppAlert()

    fun resetUpdateAppButtonInteractions()
}
