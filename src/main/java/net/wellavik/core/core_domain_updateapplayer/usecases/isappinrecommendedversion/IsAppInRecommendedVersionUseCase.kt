package net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion

/**
 * Whether the installed version is at least the version remote config recommends.
 */
interface IsAppInRecommendedVersionUseCase {
    fun isInRecommendedVersion(currentVersion: String): Boolean

    /** The update alert's view model calls it this way. */
    operator fun invoke(currentVersion: String) = isInRecommendedVersion(currentVersion)
}
