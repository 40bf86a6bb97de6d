package net.wellavik.core.core_domain_auth.usecases.validateemail

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface ValidateEmailUseCase {
    /**
     * Success when email is free to sign up with; else a ValidateEmailError.
     */
    operator fun invoke(email: String): Single<Result<Any, ErrorResponse>>
}
