/*
 * Retrofit description of the five auth endpoints, all of them POST. Each returns a Single of
 * Response, so a non-2xx answer is emitted as a value for callers to inspect instead of as a
 * stream error. Endpoints with no payload use Void.
 */
package net.wellavik.core.core_domain_auth.data.services

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Auth calls, relative to the onboarding base URL. WebviewCookieJar keeps the cookies that the
 * signin and signup answers set.
 */
interface AuthApi {

    @POST("auth/signin")
    fun signIn(@Body signIn: SignInInput): Single<Response<AuthResponse>>

    /**
     * Sign-up is multipart: the form fields arrive as a map of text parts, and the photo as an
     * optional file part.
     */
    @Multipart
    @POST("auth/signup")
    fun signUp(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part photo: MultipartBody.Part?
    ): Single<Response<AuthResponse>>

    @POST("auth/signup/validate")
    fun validateSignUp(@Body signUp: SignUpValidationInput): Single<Response<Void>>

    /**
     * This call is form-encoded: the argument goes out as the field named email.
     */
    @FormUrlEncoded
    @POST("auth/email/validate")
    fun verifyEmail(@Field("email") token: String): Single<Response<Void>>

    @FormUrlEncoded
    @POST("auth/password/recover")
    fun requestPasswordReset(@Field("email") email: String): Single<Response<Void>>
}
