/*
 * Sends tracking data over HTTP and turns each reply into a Result. Each public method builds a
 * fresh Retrofit service from the HTTP client and a base URL, then passes the call's Single
 * through one shared conversion. If the device is offline this gives NoInternet at once, a 2xx
 * reply gives Success(true), and any other status becomes a typed error that carries the error
 * body.
 */
package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking

import io.reactivex.Single
import java.net.HttpURLConnection
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import retrofit2.Response

internal class RemoteTrackingDataSourceImpl(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val rootUrl: String,
    private val networkManager: NetworkManager
) : RemoteTrackingDataSource, JsonConverter {

    override fun sendEvent(
        experiment: String,
        value: String,
        type: String
    ): Single<Result<Boolean, CustomError>> =
        createEventsApi().sendEvent(experiment, value, type)
            .toResultSingle()

    override fun sendInternalTrackings(
        input: RemoteSendInternalTrackingsInput
    ): Single<Result<Boolean, CustomError>> =
        createInternalTrackingApi().sendInternalTrackings(input.convertToJsonRaw())
            .toResultSingle()

    /**
     * Connectivity is checked once, when the Single is built, not when it is subscribed. If
     * offline, the request Single is dropped without being subscribed, so Retrofit sends nothing.
     * Only emitted responses are mapped, so an exception thrown by the call itself still arrives
     * as an error signal, not as a Failure.
     */
    private fun Single<Response<Void>>.toResultSingle(): Single<Result<Boolean, CustomError>> =
        if (networkManager.isConnected()) {
            map { it.toEmptyResult }
        } else {
            Single.just(Failure(NoInternet()))
        }

    private val Response<Void>.toEmptyResult: Result<Boolean, CustomError>
        get() =
            if (isSuccessful) {
                Success(true)
            } else {
                // The error body text, or null when there is none, becomes the message of the
                // cause attached to the error.
                val throwable = Throwable(
                    message = errorBody()?.string()
                )
                val customError = toCustomError(code(), throwable)

                Failure(customError)
            }

    /**
     * Maps a status code to an error type: for example 404 gives NotFound, while 500 or 403 fall
     * through to Unexpected.
     */
    private fun toCustomError(code: Int, throwable: Throwable): CustomError =
        when (code) {
            HttpURLConnection.HTTP_BAD_REQUEST -> BadRequest(cause = throwable)
            HttpURLConnection.HTTP_UNAUTHORIZED -> Unauthorized(cause = throwable)
            HttpURLConnection.HTTP_NOT_FOUND -> NotFound(cause = throwable)
            else -> Unexpected(cause = throwable)
        }

    /**
     * Events use the core API base URL, while internal trackings use the root URL.
     */
    private fun createEventsApi(): EventsApi =
        httpClient.create(EventsApi::class.java, coreApiUrl)

    private fun createInternalTrackingApi(): InternalTrackingApi =
        httpClient.create(InternalTrackingApi::class.java, rootUrl)
}
