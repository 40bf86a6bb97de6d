package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity

/**
 * An event with its guests (status for this event) and what they can be sorted by: the groups,
 * the event's lists and its tables.
 */
class RemoteEventDetailEntity(
    val id: Int,
    val title: String,
    val iconUrl: String,
    val guestCount: Int,
    val attendingGuestCount: Int,
    val declinedGuestCount: Int,
    val groups: List<RemoteGroupEntity>,
    val lists: List<RemoteListEntity>,
    val tables: List<RemoteTableEntity>,
    val guests: List<RemoteGuestEntity>
)

/**
 * An event's figures: totals, attendance by group, guests by menu and the other counts.
 */
class RemoteEventAnalyticsEntity(
    val title: String,
    val iconUrl: String,
    val guestCount: Int,
    val attendingGuestCount: Int,
    val declinedGuestCount: Int,
    val groups: List<Group>,
    val menus: List<Count>,
    val stats: List<Stat>
) {
    class Group(val title: String, val count: Int, val colorHex: String)

    class Count(val title: String, val count: Int)

    class Stat(val title: String, val count: Int, val iconUrl: String)
}

/**
 * The event form: the event's title, whether it can be renamed or removed, and its settings.
 */
class RemoteEventFormEntity(val eventInfo: EventInfo, val settings: Settings, val menus: List<RemoteMenuItemEntity>?) {
    class EventInfo(val title: String, val isEditable: Boolean)

    class Settings(val isMenuEnabled: Boolean, val isTableEnabled: Boolean)
}

/**
 * The guests of the list who are not in the event yet.
 */
class RemoteEventGuestsNotAddedEntity(val guests: List<RemoteGuestEntity>)
