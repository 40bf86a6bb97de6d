/*
 * Forwards tracking requests to the remote tracking data source behind the TrackingRepository
 * interface. Experiment info passes through unchanged. Internal trackings are first converted from
 * the domain input to the remote model, and failures thrown while doing so become a Failure
 * result.
 */
package net.wellavik.core.core_domain_tracking.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.RemoteTrackingDataSource
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.domain.repositories.TrackingRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.JsonConverter

/**
 * Holds no state beyond the data source; the JsonConverter supertype supplies the convert call
 * used below.
 */
internal class TrackingRepositoryImpl(
    private val remoteDataSource: RemoteTrackingDataSource
) : TrackingRepository, JsonConverter {

    override fun trackExperimentInfo(experiment: String, value: String, type: String) =
        remoteDataSource.sendEvent(
            experiment,
            value,
            type
        )

    override fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>> {
        // The try covers only building the Single: it catches exceptions thrown by convert or by
        // the sendInternalTrackings call itself, while an error emitted later by the returned
        // Single still reaches the subscriber.
        return try {
            remoteDataSource.sendInternalTrackings(
                input.convert(
                    RemoteSendInternalTrackingsInput::class
                )
            )
        } catch (exception: java.lang.Exception) {
            // A failed conversion or request setup is reported as an unexpected failure
            Single.just(Failure(Unexpected(cause = exception)))
        }
    }
}
