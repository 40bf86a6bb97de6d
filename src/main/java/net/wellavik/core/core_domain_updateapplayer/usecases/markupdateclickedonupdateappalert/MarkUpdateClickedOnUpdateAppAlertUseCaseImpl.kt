/*
 * Records a press of the update alert's update button by forwarding the call to the repository,
 * with no arguments or checks added.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

class MarkUpdateClickedOnUpdateAppAlertUseCaseImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : MarkUpdateClickedOnUpdateAppAlertUseCase {

    override fun invoke() =
        updateAppLayerRepository.markUpdateClickedOnUpdateAppAlert()
}
