package net.wellavik.domain.homescreen.profile.model

import net.wellavik.data.network.models.homescreen.ProfileData
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/** The couple's venue: the vendor chosen, in the venues category. */
data class ProfileVenueEntity(
    val id: String?,
    val name: String?,
    val listedVendor: Boolean,
    val categoryId: Int?,
    val categoryDescription: String?,
    val categoryIcon: String?,
    val categoryUrl: String?
)

/** The couple's profile; startTime and endTime are "HH:mm". */
data class ProfileEntity(
    val name: String,
    val partnerName: String,
    val role: String?,
    val partnerRole: String?,
    val weddingDate: LocalDate?,
    val startTime: String?,
    val endTime: String?,
    val venue: ProfileVenueEntity?
)

/** The cover picture the server kept. */
data class ProfileCoverImageEntity(val imageUrl: String?)

/** An avatar picture the server kept. */
data class ProfileAvatarImageEntity(val imageUrl: String?)

fun ProfileData.toProfileEntity() = ProfileEntity(
    name = info?.userName.orEmpty(),
    partnerName = info?.partnerName.orEmpty(),
    role = info?.userRole,
    partnerRole = info?.partnerRole,
    weddingDate = weddingDate?.takeIf { it > 0 }?.let {
        Instant.ofEpochSecond(it).atZone(ZoneId.systemDefault()).toLocalDate()
    },
    startTime = weddingStartTime,
    endTime = weddingEndTime,
    venue = info?.venue?.let {
        ProfileVenueEntity(it.id, it.name, it.listed ?: true, it.categoryId, it.categoryName, it.categoryIcon, it.categoryUrl)
    }
)
