package net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer

/**
 * Whether the soft update alert is due for the installed version.
 */
interface HasToShowAppLayerUseCase {
    fun shouldShowAppLayer(currentVersion: String): Boolean

    /** The update alert's view model calls it this way. */
    operator fun invoke(currentVersion: String) = shouldShowAppLayer(currentVersion)
}
