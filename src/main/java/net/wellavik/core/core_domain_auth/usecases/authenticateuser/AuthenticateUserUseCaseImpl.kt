/*
 * Signs a user in through AuthRepository and turns the outcome into the caller's type or an
 * ErrorResponse. The input is converted to a SignInInput, emitted stream errors become Unexpected
 * failures, repository failures go through mapError, and a successful AuthResponse is converted to
 * the requested type.
 */
package net.wellavik.core.core_domain_auth.usecases.authenticateuser

import io.reactivex.Single
import io.reactivex.functions.Function

import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.JsonConverter

import kotlin.reflect.KClass

class AuthenticateUserUseCaseImpl(
    private val authRepository: AuthRepository,
) : AuthenticateUserUseCase, JsonConverter {
    override fun <T : Any> authenticate(
        input: AuthenticateUserInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> = try {
        // The outer try only catches exceptions thrown while building the Single, such as from
        // converting the input; errors emitted later are handled by onErrorReturn.
        authRepository.signIn(
            input.convert(SignInInput::class)
        ).onErrorReturn(UnexpectedErrorMapper).map { resultAuth ->
            when (resultAuth) {
                is Failure -> {
                    Failure(resultAuth.error.mapError())
                }
                is Success -> {
                    try {
                        Success(resultAuth.value.convert(type))
                    } catch (e: Exception) {
                        // A failed conversion of the AuthResponse is reported as a Failure instead
                        // of erroring the stream.
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }
        }
    } catch (e: Exception) {
        Single.just(Failure(Unexpected(cause = e).mapError()))
    }

    /**
     * Maps repository errors to use-case errors; for example a BadRequest with backendCode 26100
     * becomes AccountLockedError with that BadRequest as its cause, while unlisted codes become
     * GenericBadRequestError.
     */
    internal fun CustomError.mapError(): ErrorResponse = when (this) {
        is BadRequest -> {
            when (this.backendCode) {
                26010, 26020 -> AuthenticateUserError.InvalidCredentialsError(this)
                26100 -> AuthenticateUserError.AccountLockedError(this)
                else -> AuthenticateUserError.GenericBadRequestError(this)
            }
        }
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

    /**
     * Turns a stream error into Failure(Unexpected), which mapError later maps to
     * ErrorResponse.Unexpected.
     */
    private object UnexpectedErrorMapper : Function<Throwable, Result<AuthResponse, CustomError>> {
        override fun apply(t: Throwable): Result<AuthResponse, CustomError> =
            Failure(Unexpected(cause = t))
    }
}
