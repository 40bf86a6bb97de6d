/*
 * Carries out the auth calls over Retrofit through the AuthApi built by the shared HttpClient, and
 * turns each HTTP answer into a Result. Calls with a body go through mapToResult and calls without
 * one through mapToEmptyResult, and both consult NetworkManager first. A failed answer becomes a
 * CustomError chosen by the backend's reference code in the error body, or by the HTTP status when
 * there is no code.
 */
package net.wellavik.core.core_domain_auth.data.datasources

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.data.entities.RemoteAuthError
import net.wellavik.core.core_domain_auth.data.services.AuthApi
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.interfaces.RequestBodyBuilder
import retrofit2.Response

class RemoteAuthDataSourceImpl(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val networkManager: NetworkManager
) : RemoteAuthDataSource, JsonConverter, RequestBodyBuilder {

    /**
     * Each call asks httpClient for a new service against baseUrl.
     */
    private fun authApi(): AuthApi = httpClient.create(AuthApi::class.java, baseUrl)

    override fun requestPasswordReset(email: String): Single<Result<Any, CustomError>> =
        authApi().requestPasswordReset(email).mapToEmptyResult()

    override fun verifyEmail(token: String): Single<Result<Any, CustomError>> =
        authApi().verifyEmail(token).mapToEmptyResult()

    override fun signIn(signIn: SignInInput): Single<Result<AuthResponse, CustomError>> =
        authApi().signIn(signIn).mapToResult()

    override fun validateSignUp(signUp: SignUpValidationInput): Single<Result<Any, CustomError>> =
        authApi().validateSignUp(signUp).mapToEmptyResult()

    /**
     * Sent as a multipart form: one text part per field, and the photo as "avatar.jpg".
     */
    override fun signUp(signUp: SignUpInput): Single<Result<AuthResponse, CustomError>> =
        authApi().signUp(
            signUp.fields.mapValues { it.value.toTextRequestBody() },
            signUp.photo?.toJpgMultipartPart("photo", "avatar.jpg")
        ).mapToResult()

    // Without a connection no request is made and NoInternet is emitted instead
    private fun <T : Any> Single<Response<T>>.mapToResult(): Single<Result<T, CustomError>> =
        if (networkManager.isConnected()) {
            // Connectivity is tested once, when the wrapping method is called, not when the Single
            // is subscribed. A Single that is kept and subscribed later still carries that first
            // answer.
            map { response ->
                if (response.isSuccessful) {
                    // A 2xx answer with no body is treated as NotFound, not as a success holding
                    // null.
                    response.body()?.let { Success(it) } ?: Failure(NotFound())
                } else {
                    Failure(response.toCustomError())
                }
            }
        } else {
            Single.just(Failure(NoInternet()))
        }

    private fun Single<Response<Void>>.mapToEmptyResult(): Single<Result<Any, CustomError>> =
        if (networkManager.isConnected()) {
            // The body is never read: any 2xx answer gives Success(true), whatever it contains.
            map { response ->
                if (response.isSuccessful) Success(true) else Failure(response.toCustomError())
            }
        } else {
            Single.just(Failure(NoInternet()))
        }

    /**
     * The reference code of the error body picks the error when there is one (26010 -> BadRequest
     * keeping 26010), else the HTTP status does.
     */
    private fun Response<*>.toCustomError(): CustomError {
        // An absent error body reads as empty text, so the JSON parse below fails and the HTTP
        // status decides.
        val body = errorBody()?.string().orEmpty()
        // A malformed or non-JSON body gives null here instead of throwing.
        val error = runCatching { body.convertFromJsonRaw(RemoteAuthError::class) }.getOrNull()
        // A JSON body without a code also falls back to the status. For example, a 404 whose body
        // is the plain text "oops" becomes 404.toCustomError with the message "oops".
        return (error?.code ?: code()).toCustomError(Throwable(error?.message ?: body))
    }
}
