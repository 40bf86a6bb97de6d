/*
 * Implements the remote user data source by creating a UserProfileApi client from the HttpClient
 * and base URL on each call, then turning its reply into a Result. Reads take the response field
 * out of a PojoResponse, while the save keeps the whole returned object. In every case
 * connectivity is checked only after the request call has returned, so when offline the reply is
 * dropped and Failure(NoInternet) is returned.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdown
import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfile
import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileUpdated
import net.wellavik.core.core_domain_user.data.services.UserProfileApi
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient

class RemoteUserDataSourceImpl(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val networkManager: NetworkManager
) : RemoteUserDataSource, JsonConverter {

    override suspend fun getUserProfile(): Result<RemoteUserProfile, CustomError> =
        getUserService().fetchUserProfile().toResult().rewrapResult()

    override suspend fun getShareCountdown(): Result<RemoteShareCountdown, CustomError> =
        getUserService().fetchShareCountdown().toResult().rewrapResult()


    /**
     * The map goes to the API as given, and the whole returned object becomes the success value
     * instead of a nested response field.
     */
    override suspend fun saveUserProfile(map : Map<String, Any?>): Result<RemoteUserProfileUpdated, CustomError> =
        getUserService().updateUserProfile(map).wrapIfOnline().rewrapResult()



    private fun getUserService(): UserProfileApi =
        httpClient.create(UserProfileApi::class.java, coreApiUrl)


    /**
     * When connected, the wrapped response field becomes the success value; otherwise the already
     * received response is discarded in favour of NoInternet.
     */
    private fun <T> PojoResponse<T>.toResult(): Result<T, CustomError> {
        return if (networkManager.isConnected()) {
            Success(this.response)
        } else {
            Failure(NoInternet())
        }
    }

    private fun <T> T.wrapIfOnline(): Result<T, CustomError> {
        return if (networkManager.isConnected()) {
            Success(this)
        } else {
            Failure(NoInternet())
        }
    }

    // Rebuilds a success with its value; failures are passed through unchanged
    private fun <T> Result<T, CustomError>.rewrapResult(): Result<T, CustomError> =
        when (this) {
            is Success -> Success(value)
            is Failure -> this
        }


}
