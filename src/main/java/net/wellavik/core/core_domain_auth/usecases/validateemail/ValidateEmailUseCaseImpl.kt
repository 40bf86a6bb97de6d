/*
 * Checks an email against the server through AuthRepository.verifyEmail, where it goes out as that
 * call's form field, and sorts each failure into a ValidateEmailError case.
 */
package net.wellavik.core.core_domain_auth.usecases.validateemail

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

class ValidateEmailUseCaseImpl(
    private val authRepository: AuthRepository
) : ValidateEmailUseCase {

    override fun invoke(email: String): Single<Result<Any, ErrorResponse>> =
        authRepository.verifyEmail(email).map {
            // A Success passes through unchanged; a successful check carries no data.
            when (it) {
                is Failure -> Failure(it.error.toErrorResponse())
                is Success -> it
            }
        }

    /**
     * A bad request with backend code 26000 means the email is taken; one without a code, that
     * the address is malformed.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when {
        // The branches are tried in order, and the first match wins.
        this is NoInternet -> ErrorResponse.NoInternet(this)
        this is BadRequest && backendCode == 26000 -> ValidateEmailError.EmailTakenSource(this)
        // A BadRequest with any other code, such as 26010, matches neither case and falls to
        // EmailValidationSource, as does every error that is not a BadRequest.
        this is BadRequest && backendCode == null -> ValidateEmailError.EmailInvalidSource(this)
        else -> ValidateEmailError.EmailValidationSource(this)
    }
}
