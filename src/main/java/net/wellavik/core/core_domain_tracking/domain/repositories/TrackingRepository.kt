package net.wellavik.core.core_domain_tracking.domain.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/**
 * Sends tracking to the backend. Each call answers Success(true) once the server accepted it, or a
 * Failure with a CustomError.
 */
interface TrackingRepository {
    fun trackExperimentInfo(experiment: String, value: String, type: String): Single<Result<Boolean, CustomError>>

    fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>>
}
