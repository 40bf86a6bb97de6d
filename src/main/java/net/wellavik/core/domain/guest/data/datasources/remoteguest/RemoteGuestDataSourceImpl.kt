/*
 * Turns each GuestListApi call into a Single of Result. fetch and send both hand their call to
 * run, which checks the connection, builds the API from httpClient and baseUrl, and passes a
 * successful response to the caller's onSuccess. A failed status becomes the CustomError for its
 * code. A thrown IOException becomes NoInternet and any other error Unexpected, so the Single
 * emits a Failure instead of an error.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest

import io.reactivex.Single
import java.io.IOException
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import retrofit2.Response

class RemoteGuestDataSourceImpl(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val networkManager: NetworkManager
) : RemoteGuestDataSource {

    /**
     * Called once per subscribed run; nothing here caches the result.
     */
    private fun api(): GuestListApi = httpClient.create(GuestListApi::class.java, baseUrl)

    /**
     * A successful status with no body, or a body whose response field is null, gives NotFound.
     */
    override fun <T> fetch(call: GuestListApi.() -> Single<Response<PojoResponse<T>>>): Single<Result<T, CustomError>> =
        run(call) { response -> response.body()?.response?.let { Success(it) } ?: Failure(NotFound()) }

    override fun send(call: GuestListApi.() -> Single<Response<Void>>): Single<Result<Boolean, CustomError>> =
        run(call) { Success(true) }

    /**
     * The connection is checked when the call is subscribed; an error status carries the server's
     * message as its cause.
     */
    private fun <B, T> run(
        call: GuestListApi.() -> Single<Response<B>>,
        onSuccess: (Response<B>) -> Result<T, CustomError>
    ): Single<Result<T, CustomError>> = Single.defer {
        // This runs inside defer, so each subscription checks again, including a resubscription
        // after a retry.
        if (!networkManager.isConnected()) {
            Single.just(Failure(NoInternet()))
        } else {
            // The error body's text, which may be null, becomes the message of the Throwable
            // passed to toCustomError along with the status code.
            api().call().map<Result<T, CustomError>> { response ->
                if (response.isSuccessful) onSuccess(response)
                else Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
            }.onErrorReturn { Failure(if (it is IOException) NoInternet(it) else Unexpected(it)) }
        }
    }
}
