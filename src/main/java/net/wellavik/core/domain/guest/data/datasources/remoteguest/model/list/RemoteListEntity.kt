package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list

/**
 * A list of an event (e.g. the bus or the after party).
 */
class RemoteListEntity(val id: Int, val title: String)
