/*
 * Declares the suspending remote operations for the user domain: fetching the profile, fetching
 * the share countdown and saving a profile from a key-value map. Each returns a Result holding
 * either the entity or a CustomError.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdown
import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfile
import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileUpdated
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface RemoteUserDataSource {
    suspend fun getUserProfile(): Result<RemoteUserProfile, CustomError>
    suspend fun getShareCountdown(): Result<RemoteShareCountdown, CustomError>
    suspend fun saveUserProfile(map : Map<String, Any?>): Result<RemoteUserProfileUpdated, CustomError>
}
