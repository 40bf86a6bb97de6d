/*
 * Records a press of the update alert's close button by forwarding the call to the repository,
 * with no arguments or checks.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

class MarkCloseClickedOnUpdateAppAlertUseCaseImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : MarkCloseClickedOnUpdateAppAlertUseCase {
    override fun invoke() = updateAppLayerRepository.markCloseClickedOnUpdateAppAlert()
}
