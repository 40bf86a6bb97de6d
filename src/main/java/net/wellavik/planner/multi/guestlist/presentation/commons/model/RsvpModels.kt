package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep
import net.wellavik.planner.ui.adapters.contactagenda.ContactAgendaItem
import net.wellavik.planner.ui.views.basicinputform.Entity

/**
 * A guest RSVPs can be asked of; only a guest with an email can be picked. selected is the same
 * pick as isSelected.
 */
@Keep
class RSVPGuest(val id: Int = 0, name: String = "", lastName: String = "", email: String = "") : ContactAgendaItem.ContactItem(name, lastName, email) {
    var selected: Boolean
        get() = isSelected
        @JvmName("pick") set(value) {
            isSelected = value
        }

    /** The guest's email as the email form edits it. */
    fun toEmailFormEntity() = Entity(id, email)
}

/**
 * The couple's wedding details; date in seconds.
 */
@Keep
data class WeddingInfo(
    val userName: String = "",
    val partnerName: String = "",
    val date: Long? = null,
    val location: String = "",
    var website: WeddingWebsite = WeddingWebsite()
)

/**
 * The couple's wedding website: no couplePath means there is none yet.
 */
@Keep
data class WeddingWebsite(
    val path: String? = null,
    val couplePath: String? = null,
    val adminUrl: String? = null,
    val premiumUrl: String? = null
)
