/*
 * Wraps the profile service's calls for reading the couple's profile, changing it and uploading
 * its cover and avatar pictures. Each call returns an RxJava Single that subscribes on the io
 * scheduler. Each use case holds only the service, so the classes share no state and can be called
 * in any order. The server's answer is unwrapped and turned into a domain entity or a flag.
 */
package net.wellavik.domain.homescreen.profile.usecases

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.ProfileService
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.profile.model.toProfileEntity
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/** The couple's profile. */
class GetEditProfileUseCase(
    private val service: ProfileService
) {
    /**
     * When the answer has no response, requireNotNull throws inside map, so the Single fails with
     * "No profile" instead of emitting an empty entity.
     */
    fun execute(): Single<ProfileEntity> = service.profile()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No profile" }.toProfileEntity() }
}

/**
 * Changes the profile: each value given (not null) replaces the profile's, the others are kept.
 * true when the server changed something.
 */
class UpdateProfileUseCase(
    private val service: ProfileService
) {
    fun execute(
        name: String?,
        partnerName: String?,
        role: String?,
        partnerRole: String?,
        weddingDate: LocalDate?,
        startTime: String?,
        endTime: String?,
        vendorId: String?,
        vendorName: String?,
        listedVendor: Boolean?
    ): Single<Boolean> {
        // Pairs each server key with its argument and drops the null ones, so only the given
        // values are sent. For example, name = "A" and listedVendor = false with all else null
        // gives {ownerName=A, listedVendor=false}. The wedding date is sent as text in the
        // yyyy/MM/dd pattern, and the map's values mix String and Boolean.
        val members = listOf(
            "ownerName" to name,
            "partnerName" to partnerName,
            "ownerRole" to role,
            "partnerRole" to partnerRole,
            "date" to weddingDate?.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
            "weddingStartTime" to startTime,
            "weddingEndTime" to endTime,
            "vendorId" to vendorId,
            "vendorName" to vendorName,
            "listedVendor" to listedVendor
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
        // Emits false both when the server reports nothing updated and when its answer lacks a
        // response, so callers cannot tell the two apart.
        return service.updateProfile(members)
            .subscribeOn(Schedulers.io())
            .map { it.response?.updated == true }
    }
}

/** Uploads the picked cover picture; the answer holds its url. */
class UploadProfileCoverImageUseCase(
    private val service: ProfileService
) {
    /**
     * A missing response gives an entity with a null url rather than an error.
     */
    fun execute(image: MultipartBody.Part): Single<ProfileCoverImageEntity> = service.uploadCover(image)
        .subscribeOn(Schedulers.io())
        .map { ProfileCoverImageEntity(it.response?.imageUrl) }
}

/** Uploads the picked avatar of the owner or the partner (type); the answer holds its url. */
class UploadProfileAvatarImageUseCase(
    private val service: ProfileService
) {
    /**
     * Works like the cover upload, but sends the type part next to the image; a missing response
     * also yields a null url.
     */
    fun execute(image: MultipartBody.Part, type: RequestBody): Single<ProfileAvatarImageEntity> =
        service.uploadAvatar(image, type)
            .subscribeOn(Schedulers.io())
            .map { ProfileAvatarImageEntity(it.response?.imageUrl) }
}
