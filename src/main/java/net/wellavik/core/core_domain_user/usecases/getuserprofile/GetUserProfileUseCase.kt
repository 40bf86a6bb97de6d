/*
 * Declares the contract for loading the user profile, yielding a UserProfile or an ErrorResponse
 * from a suspending call.
 */
package net.wellavik.core.core_domain_user.usecases.getuserprofile

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetUserProfileUseCase {
	suspend operator fun invoke(): Result<UserProfile, ErrorResponse>
}
