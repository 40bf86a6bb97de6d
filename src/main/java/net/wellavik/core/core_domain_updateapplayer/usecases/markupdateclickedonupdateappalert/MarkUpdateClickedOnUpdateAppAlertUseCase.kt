package net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert

/**
 * Records that the user pressed "update" on the update alert.
 */
interface MarkUpdateClickedOnUpdateAppAlertUseCase {
    operator fun invoke()
}
