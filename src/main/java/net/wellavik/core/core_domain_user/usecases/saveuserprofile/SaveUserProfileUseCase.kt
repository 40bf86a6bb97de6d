/*
 * Declares the contract for saving a UserProfile, returning a Boolean from the repository or an
 * ErrorResponse on failure.
 */
package net.wellavik.core.core_domain_user.usecases.saveuserprofile

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface SaveUserProfileUseCase {
	suspend operator fun invoke(profile: UserProfile): Result<Boolean, ErrorResponse>
}
