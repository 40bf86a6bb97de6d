package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

/**
 * An event of the guest list (the wedding, the rehearsal dinner...); an event without id is the
 * "add event" item.
 */
@Keep
data class GuestEvent(val id: Int?, val title: String, val subtitle: String, val iconUrl: String)

@Keep
data class Banner(val title: String, val subtitle: String, val imageUrl: String?, val button: Button) {
    @Keep
    data class Button(val title: String, val url: String?)
}

/**
 * The count of guests who answered the share link and wait to be confirmed.
 */
@Keep
data class PendingGuestsBanner(val pendingNumber: Int, val title: String)

/**
 * The ways to add guests: one by one, from the phone's contacts, or by sharing the list's link.
 */
enum class AddGuestOption { MANUALLY, IMPORT_CONTACT, SEND_LINK }

/**
 * What to send the guests: a request for their RSVP, or the online invitation.
 */
enum class MessageOptions { REQUEST_RSVP, SEND_ONLINE_INVITATION }

/**
 * The event form: the event's title, whether it can be renamed or removed, and its settings.
 */
@Keep
data class EventFormInfo(val eventInfo: EventInfo, val settings: Settings) {
    @Keep
    data class EventInfo(val title: String, val isEditable: Boolean)

    @Keep
    data class Settings(val isMenuEnabled: Boolean, val isTableEnabled: Boolean)
}
