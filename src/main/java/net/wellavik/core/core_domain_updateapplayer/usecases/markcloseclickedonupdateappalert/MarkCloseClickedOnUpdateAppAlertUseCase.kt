package net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert

/**
 * Records that the user closed the update alert.
 */
interface MarkCloseClickedOnUpdateAppAlertUseCase {
    operator fun invoke()
}
