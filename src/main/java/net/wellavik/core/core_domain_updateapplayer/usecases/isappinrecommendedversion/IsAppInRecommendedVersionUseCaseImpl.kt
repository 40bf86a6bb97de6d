/*
 * Reports whether a given version string counts as the recommended one by delegating unchanged to
 * the repository, which alone decides the answer.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

class IsAppInRecommendedVersionUseCaseImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : IsAppInRecommendedVersionUseCase {

    override fun isInRecommendedVersion(currentVersion: String): Boolean =
        updateAppLayerRepository.isAppInRecommendedVersion(currentVersion)
}
