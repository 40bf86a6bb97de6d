package net.wellavik.data.network.models.homescreen

/**
 * The couple's profile as tools/editFront gives it: info holds the names, roles and venue;
 * weddingDate is in epoch seconds, the start and end times are "HH:mm".
 */
data class ProfileData(
    val info: ProfileInfoData?,
    val weddingDate: Long?,
    val weddingStartTime: String?,
    val weddingEndTime: String?
)

data class ProfileInfoData(
    val userName: String?,
    val partnerName: String?,
    val userRole: String?,
    val partnerRole: String?,
    val venue: ProfileVenueData?
)

data class ProfileVenueData(
    val id: String?,
    val name: String?,
    val listed: Boolean?,
    val categoryId: Int?,
    val categoryName: String?,
    val categoryIcon: String?,
    val categoryUrl: String?
)

/** The answer to a profile change. */
data class ProfileUpdateData(
    val updated: Boolean?
)

/** An uploaded picture of the profile (cover or avatar). */
data class ProfileImageData(
    val imageUrl: String?
)
