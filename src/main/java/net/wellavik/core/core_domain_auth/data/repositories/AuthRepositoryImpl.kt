/*
 * Implements AuthRepository by handing each call and its input straight to RemoteAuthDataSource
 * and returning that Single untouched. Connectivity checks and error mapping therefore happen in
 * the data source, and the use cases do any further mapping of the CustomError.
 */
package net.wellavik.core.core_domain_auth.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.data.datasources.RemoteAuthDataSource
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/**
 * Every call goes to the remote data source as it is.
 */
class AuthRepositoryImpl(
    private val remoteDataSource: RemoteAuthDataSource
) : AuthRepository {

    /**
     * No caching or retry is added here; each call returns the data source's Single for that call.
     */
    override fun requestPasswordReset(email: String): Single<Result<Any, CustomError>> =
        remoteDataSource.requestPasswordReset(email)

    override fun verifyEmail(token: String): Single<Result<Any, CustomError>> =
        remoteDataSource.verifyEmail(token)

    override fun signIn(signIn: SignInInput): Single<Result<AuthResponse, CustomError>> =
        remoteDataSource.signIn(signIn)

    override fun validateSignUp(signUp: SignUpValidationInput): Single<Result<Any, CustomError>> =
        remoteDataSource.validateSignUp(signUp)

    override fun signUp(signUp: SignUpInput): Single<Result<AuthResponse, CustomError>> =
        remoteDataSource.signUp(signUp)
}
