/*
 * Implements execute by passing experiment, value and type in the same order to
 * TrackingRepository.trackExperimentInfo and returning its Single untouched.
 */
package net.wellavik.core.core_domain_tracking.usecases.trackexperimentinfo

import net.wellavik.core.core_domain_tracking.domain.repositories.TrackingRepository

class TrackExperimentInfoUseCase(
    private val repository: TrackingRepository
) : TrackExperimentInfoContract {

    override fun execute(experiment: String, value: String, type: String) =
        repository.trackExperimentInfo(experiment, value, type)
}
