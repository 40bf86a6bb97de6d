/*
 * Gson model of the profile answer, nested the same way as the domain UserProfile; every field is
 * nullable, so a key the server omits reads as null rather than failing the parse.
 */
package net.wellavik.core.core_domain_user.data.entities.userprofile

/**
 * The profile as tools/editFront answers it. weddingDate is in seconds.
 */
class RemoteUserProfile(
    val info: Info?,
    val weddingDate: Long?,
    val weddingStartTime: String?,
    val weddingEndTime: String?
) {

    /**
     * numGuests and estimatedCost are read as whole numbers, so a decimal value in the JSON fails
     * Gson's Int parse.
     */
    class Info(
        val userName: String?,
        val fullName: String?,
        val partnerName: String?,
        val userRole: String?,
        val aboutMe: String?,
        val location: Location?,
        val venue: Venue?,
        val country: Country?,
        val numGuests: Int?,
        val estimatedCost: Int?,
        val weddingDetails: String?,
        val phoneNumber: String?
    )

    class Location(
        val id: String?,
        val desc: String?,
        val region: String?,
        val regionDesc: String?
    )

    class Venue(
        val id: String?,
        val name: String?,
        val listed: Boolean?,
        val categoryId: Int?,
        val categoryName: String?,
        val categoryUrl: String?
    )

    /**
     * Only the country's id is read; Gson drops any other key the server sends under country.
     */
    class Country(val id: String?)
}
