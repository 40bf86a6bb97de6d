package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

/**
 * A guest to save, with the names of the companions to link to it; eventId adds a new guest to
 * that event.
 */
class RemoteGuestInfoInput(
    val name: String,
    val lastName: String,
    val email: String?,
    val groupId: Int?,
    val companions: List<Companion>,
    val eventId: Int?
) {
    class Companion(val name: String, val lastName: String)
}

/**
 * The online invitation to send, and the guests to send it to.
 */
class RemoteInvitationInfoInput(
    val eventId: Int?,
    val title: String?,
    val message: String?,
    val coverUrl: String?,
    val userName: String?,
    val partnerName: String?,
    val date: Long?,
    val location: String?,
    val vendorId: String?,
    val includeRsvp: Boolean,
    val includeWeddingWebsite: Boolean,
    val guestIdList: List<Int>
)

/**
 * The RSVP request to send to the guests: its message, and whether it carries the wedding website
 * or the public RSVP page.
 */
class RemoteInvitationMessageInput(
    val message: String,
    val guestIdList: List<Int>,
    val includeWeddingWebsite: Boolean,
    val includePublicUrl: Boolean
)

/**
 * An online invitation saved as a template.
 */
class RemoteInvitationTemplateInput(
    val title: String?,
    val message: String?,
    val coverUrl: String?,
    val userName: String?,
    val partnerName: String?,
    val eventId: Int?,
    val date: Long?,
    val location: String?,
    val vendorId: String?
)

/**
 * What the couple's wedding website is made with: their names, the wedding date (seconds) and the
 * address they want, if any.
 */
class RemoteWebsiteInfoInput(val userName: String, val partnerName: String, val date: Long?, val path: String?)
