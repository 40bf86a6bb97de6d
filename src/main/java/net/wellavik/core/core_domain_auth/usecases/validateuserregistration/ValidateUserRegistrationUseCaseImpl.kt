/*
 * Checks a registration form before sign-up. The input is converted by field name into
 * SignUpValidationInput and sent through AuthRepository.validateSignUp, and any CustomError is
 * reduced to one of two ErrorResponse cases.
 */
package net.wellavik.core.core_domain_auth.usecases.validateuserregistration

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

class ValidateUserRegistrationUseCaseImpl(
    private val authRepository: AuthRepository
) : ValidateUserRegistrationUseCase, JsonConverter {

    /**
     * NoInternet keeps its own case; every other failure is a ValidateRegistrationSource.
     */
    override fun invoke(input: ValidateUserRegistrationInput): Single<Result<Any, ErrorResponse>> =
        authRepository.validateSignUp(input.convert(SignUpValidationInput::class)).map {
            // A Success is passed on unchanged. On failure, a BadRequest for a taken email and a
            // server error both become ValidateRegistrationSource, which keeps the CustomError as
            // its cause.
            when (it) {
                is Failure -> Failure(
                    if (it.error is NoInternet) ErrorResponse.NoInternet(it.error)
                    else ValidateUserRegistrationError.ValidateRegistrationSource(it.error)
                )
                is Success -> it
            }
        }
}
