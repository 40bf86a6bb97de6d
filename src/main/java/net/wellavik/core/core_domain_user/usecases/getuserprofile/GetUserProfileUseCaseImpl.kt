/*
 * Fetches the user profile from UserRepository and maps its CustomError failures to ErrorResponse,
 * passing successes through unchanged; no state is kept between calls.
 */
package net.wellavik.core.core_domain_user.usecases.getuserprofile

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.core.core_domain_user.domain.repositories.UserRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

class GetUserProfileUseCaseImpl(private val repository: UserRepository) : GetUserProfileUseCase {
	/**
	 * The when is exhaustive over Success and Failure, so no else branch is needed; the success
	 * value is rewrapped because the error type parameter changes.
	 */
	override suspend operator fun invoke(): Result<UserProfile, ErrorResponse> =
		when (val result = repository.getUserProfile()) {
			is Success -> Success(result.value)
			is Failure -> Failure(result.error.toErrorResponse())
		}

	/**
	 * NoInternet maps to ErrorResponse.NoInternet and any other CustomError to Unexpected, each
	 * wrapping the original error.
	 */
	fun CustomError.toErrorResponse(): ErrorResponse =
		when (this) {
			is NoInternet -> ErrorResponse.NoInternet(this)
			else -> ErrorResponse.Unexpected(this)
		}
}
