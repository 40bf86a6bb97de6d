package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity

/**
 * A table of an event's seating chart; customType is set only for a table type of the couple's own.
 */
class RemoteTableEntity(val id: Int, val name: String, val type: String, val size: Int, val customType: Int?)

/**
 * A table with the guests seated at it.
 */
class RemoteTableResponseEntity(val table: RemoteTableEntity, val guests: List<RemoteGuestEntity>)
