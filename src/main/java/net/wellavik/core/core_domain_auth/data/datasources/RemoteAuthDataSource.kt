/*
 * Declares the remote auth calls the repository relies on: password reset, email check, sign-in,
 * sign-up check and sign-up. Each returns a Single of Result that carries either the value or a
 * CustomError. Calls with no payload use Any as the success type.
 */
package net.wellavik.core.core_domain_auth.data.datasources

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface RemoteAuthDataSource {
    fun requestPasswordReset(email: String): Single<Result<Any, CustomError>>
    fun verifyEmail(token: String): Single<Result<Any, CustomError>>
    fun signIn(signIn: SignInInput): Single<Result<AuthResponse, CustomError>>
    fun validateSignUp(signUp: SignUpValidationInput): Single<Result<Any, CustomError>>
    fun signUp(signUp: SignUpInput): Single<Result<AuthResponse, CustomError>>
}
