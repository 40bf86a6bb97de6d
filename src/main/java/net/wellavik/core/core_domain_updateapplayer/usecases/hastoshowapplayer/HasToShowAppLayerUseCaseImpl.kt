/*
 * Answers whether the update layer should be shown for a given version string by passing it
 * unchanged to the repository.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

class HasToShowAppLayerUseCaseImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : HasToShowAppLayerUseCase {
    override fun shouldShowAppLayer(currentVersion: String): Boolean =
        updateAppLayerRepository.shouldShowAppLayer(currentVersion)
}
