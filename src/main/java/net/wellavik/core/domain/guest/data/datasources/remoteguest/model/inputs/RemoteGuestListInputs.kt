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
    val title: String,
    val message: String,
    val coverUrl: String?,
    val userName: String,
    val partnerName: String,
    val date: Long?,
    val location: String,
    val vendorId: String?,
    val includeRsvp: Boolean,
    val includeWeddingWebsite: Boolean,
    val guestIdList: List<Int>
)

/**
 * The RSVP request to send: its message, how it goes out (sms, whatsapp or email) and to whom.
 */
class RemoteInvitationMessageInput(
    val message: String,
    val mode: String,
    val includeWeddingWebsite: Boolean,
    val eventId: Int?,
    val guestIdList: List<Int>
)

/**
 * An online invitation saved as a template under a name.
 */
class RemoteInvitationTemplateInput(
    val name: String,
    val eventId: Int?,
    val title: String,
    val message: String,
    val coverUrl: String?,
    val userName: String,
    val partnerName: String,
    val date: Long?,
    val location: String
)

/**
 * The couple's names the wedding website is made with.
 */
class RemoteWebsiteInfoInput(val userName: String, val partnerName: String)
