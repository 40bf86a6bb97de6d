/*
 * Loads the share countdown from UserRepository and turns the repository's CustomError failures
 * into ErrorResponse values, passing successful values through unchanged. Each call makes one
 * repository request and keeps no state between calls.
 */
package net.wellavik.core.core_domain_user.usecases.getsharecountdown

import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdown
import net.wellavik.core.core_domain_user.domain.repositories.UserRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

class GetShareCountdownUseCaseImpl(private val repository: UserRepository) :
	GetShareCountdownUseCase {

	/**
	 * Gets share countdown info from repository.
	 * Maps repository errors to ErrorResponse.
	 */
	override suspend operator fun invoke(): Result<ShareCountdown, ErrorResponse> =
		when (val result = repository.getShareCountdown()) {
			is Success -> Success(result.value)
			is Failure -> Failure(result.error.toErrorResponse())
		}

	/**
	 * Only NoInternet gets its own ErrorResponse case; every other CustomError falls into
	 * Unexpected, and both keep the original error as their payload. As a member extension it can
	 * be called only with an instance of this class in scope.
	 */
	fun CustomError.toErrorResponse(): ErrorResponse =
		when (this) {
			is NoInternet -> ErrorResponse.NoInternet(this)
			else -> ErrorResponse.Unexpected(this)
		}
}
