/*
 * Sends tracking data to a server, either as an event or as internal trackings. Both methods
 * report the outcome as a Result inside a Single instead of throwing, so callers branch on Success
 * or Failure.
 */
package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking

import io.reactivex.Single
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

internal interface RemoteTrackingDataSource {

    fun sendEvent(experiment: String, value: String, type: String): Single<Result<Boolean, CustomError>>

    fun sendInternalTrackings(
        input: RemoteSendInternalTrackingsInput
    ): Single<Result<Boolean, CustomError>>
}
