package net.wellavik.core.core_domain_user.domain.entities.userprofile

/**
 * The user's profile as the edit-profile screen reads and changes it. weddingDate is in
 * milliseconds; the times are "HH:mm" text. Filled from RemoteUserProfile by field name.
 */
class UserProfile(
    val info: Info? = null,
    var weddingDate: Long? = null,
    var weddingStartTime: String? = null,
    var weddingEndTime: String? = null
) {

    /**
     * userRole is the lowercase role key ("bride", "couple", "groom", "guest", "other").
     */
    class Info(
        var userName: String? = null,
        var fullName: String? = null,
        var partnerName: String? = null,
        var userRole: String? = null,
        var aboutMe: String? = null,
        var location: Location? = null,
        val venue: Venue? = null,
        val country: Country? = null,
        var numGuests: Int? = null,
        var estimatedCost: Int? = null,
        var weddingDetails: String? = null,
        var phoneNumber: String? = null
    )

    /**
     * The wedding's city: its id and name, and its region's id and name.
     */
    class Location(
        val id: String?,
        val desc: String?,
        val region: String?,
        val regionDesc: String?
    )

    /**
     * The wedding venue: a listed vendor (id set, listed true) or a free-text name. The category
     * fields say where the venue search looks.
     */
    class Venue(
        var id: String? = null,
        var name: String? = null,
        var listed: Boolean? = null,
        val categoryId: Int? = null,
        val categoryName: String? = null,
        val categoryUrl: String? = null
    )

    class Country(val id: String?)
}
