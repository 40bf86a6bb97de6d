/*
 * Requests a password reset through AuthRepository and narrows the repository's CustomError into
 * an ErrorResponse for callers.
 */
package net.wellavik.core.core_domain_auth.usecases.recoverpass

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

class RecoverPassUseCaseImpl(
    private val authRepository: AuthRepository
) : RecoverPassUseCase {

    override fun invoke(email: String): Single<Result<Any, ErrorResponse>> =
        authRepository.requestPasswordReset(email).map {
            // Success passes through as it is, and only the error side is rewritten. A NoInternet
            // from the data source becomes ErrorResponse.NoInternet, while a 404 or a server error
            // becomes Unexpected.
            when (it) {
                is Failure -> Failure(it.error.toErrorResponse())
                is Success -> it
            }
        }

    /**
     * NoInternet keeps its own case; any other error, an unknown email included, is Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
