/*
 * Domain contract for loading the profile and share countdown and for saving a profile; each
 * suspend call reports failure as a CustomError inside Result instead of a bare value.
 */
package net.wellavik.core.core_domain_user.domain.repositories

import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdown
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface UserRepository {
    suspend fun getUserProfile(): Result<UserProfile, CustomError>
    suspend fun getShareCountdown(): Result<ShareCountdown, CustomError>
    suspend fun saveUserProfile(userProfile: UserProfile): Result<Boolean, CustomError>
}
