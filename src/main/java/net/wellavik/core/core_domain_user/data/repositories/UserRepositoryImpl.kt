/*
 * Fetches the user profile and share countdown from RemoteUserDataSource, converts each payload
 * into a domain entity, and sends profile edits back as a flat key-value map. Reads lowercase the
 * role and turn the wedding date into milliseconds. Saves reverse both: the role goes out
 * uppercase and the date as a yyyy/MM/dd string. Failures from the data source pass through
 * unchanged in every method.
 */
package net.wellavik.core.core_domain_user.data.repositories

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.wellavik.core.core_domain_user.data.datasources.RemoteUserDataSource
import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdown
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.core.core_domain_user.domain.repositories.UserRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

class UserRepositoryImpl(
    private val remoteDataSource: RemoteUserDataSource,
) : UserRepository, JsonConverter {

    /**
     * On success the payload is converted and then adjusted in place inside run, so the returned
     * Success holds that same mutated object.
     */
    override suspend fun getUserProfile(): Result<UserProfile, CustomError> =
        when (val result = remoteDataSource.getUserProfile()) {
            is Success -> {
                convert(result.value, UserProfile::class).run {
                    // Locale.ROOT keeps the result independent of the device language, and
                    // saveUserProfile uppercases it again. If info is null the whole chain is
                    // skipped.
                    this.info?.userRole = this.info?.userRole?.lowercase(Locale.ROOT)
                    // the remote wedding date is in seconds; keep it in milliseconds
                    this.weddingDate?.toLong()?.let { this.weddingDate = TimeUnit.SECONDS.toMillis(it) }
                    // Returned after both adjustments; for example, a remote date of 1,700,000,000
                    // seconds is held as 1,700,000,000,000.
                    Success(this)
                }
            }
            is Failure -> result
        }


    /**
     * Unlike getUserProfile, the converted countdown is wrapped without any adjustment.
     */
    override suspend fun getShareCountdown(): Result<ShareCountdown, CustomError> =
        when (val result = remoteDataSource.getShareCountdown()) {
            is Success -> {
                convert(result.value, ShareCountdown::class).run {
                    Success(this)
                }
            }
            is Failure -> result
        }

    override suspend fun saveUserProfile(userProfile: UserProfile): Result<Boolean, CustomError> {
        // Only fields that are set go into the map: null or empty strings add no key, so the
        // remote side receives just the keys filled in here.
        val userProfileMap = mutableMapOf<String, Any>()

        userProfile.info?.userName?.takeIf { it.isNotEmpty() }?.let { userProfileMap["ownerName"] = it }
        userProfile.info?.fullName?.takeIf { it.isNotEmpty() }?.let { userProfileMap["ownerFullName"] = it }
        userProfile.info?.partnerName?.takeIf { it.isNotEmpty() }?.let { userProfileMap["partnerName"] = it }
        // Uppercased to undo the lowercasing done in getUserProfile.
        userProfile.info?.userRole?.takeIf { it.isNotEmpty() }?.let { userProfileMap["ownerRole"] = it.uppercase(Locale.ROOT) }
        userProfile.info?.aboutMe?.takeIf { it.isNotEmpty() }?.let { userProfileMap["aboutMe"] = it }
        userProfile.weddingDate?.let {
            // weddingDate is read as milliseconds, matching getUserProfile. A new formatter is
            // built on each call and uses the JVM default time zone, so Date(0) formats as
            // 1970/01/01 when that zone is UTC.
            val date = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date(it.toLong()))
            userProfileMap["date"] = date
        }
        userProfile.weddingStartTime?.takeIf { it.isNotEmpty() }?.let { userProfileMap["weddingStartTime"] = it }
        userProfile.weddingEndTime?.takeIf { it.isNotEmpty() }?.let { userProfileMap["weddingEndTime"] = it }
        userProfile.info?.location?.id?.takeIf { it.isNotEmpty() }?.let { userProfileMap["locationId"] = it }
        userProfile.info?.location?.desc?.takeIf { it.isNotEmpty() }?.let { userProfileMap["locationDesc"] = it }
        userProfile.info?.location?.region?.takeIf { it.isNotEmpty() }?.let { userProfileMap["locationRegion"] = it }
        userProfile.info?.location?.regionDesc?.takeIf { it.isNotEmpty() }?.let { userProfileMap["locationRegionDesc"] = it }
        userProfile.info?.venue?.id?.takeIf { it.isNotEmpty() }?.let { userProfileMap["vendorId"] = it }
        userProfile.info?.venue?.name?.takeIf { it.isNotEmpty() }?.let { userProfileMap["vendorName"] = it }
        // The listed flag is sent even when false, since only null is skipped.
        userProfile.info?.venue?.listed?.let { userProfileMap["listedVendor"] = it }
        // Numeric fields are converted with toInt before being put in the map.
        userProfile.info?.numGuests?.let { userProfileMap["numGuests"] = it.toInt() }
        userProfile.info?.estimatedCost?.let { userProfileMap["estimatedCost"] = it.toInt() }
        userProfile.info?.weddingDetails?.takeIf { it.isNotEmpty() }?.let { userProfileMap["weddingDetails"] = it }
        userProfile.info?.phoneNumber?.takeIf { it.isNotEmpty() }?.let { userProfileMap["phoneNumber"] = it }

        // A success that carries no updated value is reported as false.
        return when (val result = remoteDataSource.saveUserProfile(userProfileMap)) {
            is Success -> Success(result.value.updated ?: false)
            is Failure -> result
        }
    }
}
