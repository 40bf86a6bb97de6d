/*
 * Forwards a reset of the update alert's button interactions to the repository, returning whatever
 * the repository call returns, with no checks.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

class ResetUpdateAppButtonInteractionsUseCaseImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : ResetUpdateAppButtonInteractionsUseCase {
    override fun invoke() = updateAppLayerRepository.resetUpdateAppButtonInteractions()

}
