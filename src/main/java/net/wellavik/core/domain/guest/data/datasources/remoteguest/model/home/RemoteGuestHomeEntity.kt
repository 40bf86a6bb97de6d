/*
 * Holds the home answer of the guest list: an optional banner with one button, events shown as
 * title rows, the groups and guests, and an optional pending-guest summary. trackingInfo is kept
 * as raw JSON.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home

import com.google.gson.JsonElement
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity

/**
 * The guest list's home: its events, groups and guests, the pending guests' banner and the link
 * guests can answer.
 */
class RemoteGuestHomeEntity(
    val banner: Banner?,
    val eventList: List<Event>,
    val groupList: List<RemoteGroupEntity>,
    val showOnboarding: Boolean,
    val guestList: List<RemoteGuestEntity>,
    val pendingGuests: PendingGuests?,
    val shareUrl: String,
    val trackingInfo: JsonElement?
) {
    class Banner(val title: String, val subtitle: String, val imageUrl: String?, val button: Button)

    class Button(val title: String, val url: String?)

    class Event(val id: Int, val title: String, val subtitle: String, val iconUrl: String)

    /**
     * pendingNumber counts the guests waiting to be confirmed; title is the text shown with it.
     */
    class PendingGuests(val pendingNumber: Int, val title: String)
}
