/*
 * Nested data model for the invitation editor: the current invitation plus the events, templates
 * and vendor category offered with it. Every top-level field has a default, so InvitationInfo()
 * builds an empty state. @Keep stops code shrinking from removing or renaming these classes and
 * members. Each template embeds a complete Invitation.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model

import androidx.annotation.Keep
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo

@Keep
data class InvitationInfo(
    val invitation: Invitation = Invitation(),
    val eventList: List<Event> = emptyList(),
    val templateList: List<InvitationTemplate> = emptyList(),
    val vendorCategory: VendorCategory = VendorCategory()
) {

    @Keep
    data class Event(
        val id: Int,
        val title: String
    )

    @Keep
    data class InvitationTemplate(
        val id: Int,
        val name: String,
        val invitation: Invitation
    )

    /**
     * eventId is meant to match an Event.id, but nothing here checks that it appears in eventList;
     * null means no event is set.
     */
    @Keep
    data class Invitation(
        val title: String = "",
        val message: String = "",
        val coverUrl: String? = null,
        val eventId: Int? = null,
        val weddingInfo: WeddingInfo = WeddingInfo()
    )

    @Keep
    data class VendorCategory(
        val id: Int? = null,
        val title: String = ""
    )
}
