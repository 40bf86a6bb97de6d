package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group

/**
 * A group of guests; isDefault marks the groups every list starts with.
 */
class RemoteGroupEntity(val id: Int, val name: String, val isDefault: Boolean, val canRemove: Boolean)
