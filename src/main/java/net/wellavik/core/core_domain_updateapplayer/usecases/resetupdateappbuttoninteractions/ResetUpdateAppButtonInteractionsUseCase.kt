package net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions

/**
 * Forgets the user's answers to the update alert, so it can show again for a newer recommendation.
 */
interface ResetUpdateAppButtonInteractionsUseCase {
    operator fun invoke()
}
