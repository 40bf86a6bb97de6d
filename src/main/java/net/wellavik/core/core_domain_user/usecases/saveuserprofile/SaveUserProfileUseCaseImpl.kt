package net.wellavik.core.core_domain_user.usecases.saveuserprofile

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.core.core_domain_user.domain.repositories.UserRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

/**
 * Success carries the repository's Boolean unchanged, so a Success(false) reaches callers and must
 * be checked apart from Failure.
 */
class SaveUserProfileUseCaseImpl(private val repository: UserRepository) : SaveUserProfileUseCase,
	JsonConverter {

	/**
	 * Saves user profile information using the provided repository.
	 * Translates repository errors to ErrorResponse.
	 *
	 * @param profile The user profile to be saved.
	 * @return Result indicating success or failure along with the result of the operation.
	 */
	override suspend operator fun invoke(profile: UserProfile): Result<Boolean, ErrorResponse> =
		when (val result = repository.saveUserProfile(profile)) {
			is Success -> Success(result.value)
			is Failure -> Failure(result.error.toErrorResponse())
		}

	/**
	 * NoInternet maps to its own case; every other CustomError, including future subtypes, falls
	 * into Unexpected with the original attached.
	 */
	fun CustomError.toErrorResponse(): ErrorResponse =
		when (this) {
			is NoInternet -> ErrorResponse.NoInternet(this)
			else -> ErrorResponse.Unexpected(this)
		}
}
