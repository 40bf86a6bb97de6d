/*
 * Declares the check of a registration form before sign-up, which returns Success or an
 * ErrorResponse.
 */
package net.wellavik.core.core_domain_auth.usecases.validateuserregistration

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface ValidateUserRegistrationUseCase {
    operator fun invoke(input: ValidateUserRegistrationInput): Single<Result<Any, ErrorResponse>>
}
