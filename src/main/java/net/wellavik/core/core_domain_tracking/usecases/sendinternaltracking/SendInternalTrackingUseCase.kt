/*
 * Implements the contract by handing the input straight to
 * TrackingRepository.sendInternalTrackings and returning its Single unchanged, without subscribing
 * or mapping errors.
 */
package net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking

import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.domain.repositories.TrackingRepository

class SendInternalTrackingUseCase(
    private val repository: TrackingRepository
) : SendInternalTrackingContract {

    override operator fun invoke(input: SendInternalTrackingsInput) = repository.sendInternalTrackings(input)
}
