package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

/**
 * The couple's wedding details as the invitations and the RSVP request show them; date in seconds.
 */
class RemoteWeddingInfoEntity(
    val userName: String?,
    val partnerName: String?,
    val date: Long?,
    val location: String?,
    val website: RemoteWeddingWebsiteEntity?
)

/**
 * The couple's wedding website: its path, the couple's page and the admin and premium pages.
 */
class RemoteWeddingWebsiteEntity(
    val path: String?,
    val couplePath: String?,
    val adminUrl: String?,
    val premiumUrl: String?,
    val cardChecked: Boolean
)

/**
 * The online invitation as last saved, the events it can invite to, the saved templates and the
 * vendor category the location is searched in.
 */
class RemoteInvitationInfoEntity(
    val invitation: Invitation,
    val eventList: List<Event>,
    val templateList: List<RemoteInvitationTemplateEntity>,
    val vendorCategory: VendorCategory
) {
    class Invitation(
        val title: String,
        val message: String,
        val coverUrl: String?,
        val eventId: Int?,
        val weddingInfo: RemoteWeddingInfoEntity
    )

    class Event(val id: Int, val title: String)

    class VendorCategory(val id: Int?, val title: String)
}

class RemoteInvitationTemplateEntity(val id: Int, val name: String, val invitation: RemoteInvitationInfoEntity.Invitation)
