package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity

/**
 * A guest with the companions linked to it (relatedGuestList); a companion has its parentId. status
 * is the attendance for the event asked for (0 pending, 1 attending, 2 declined), groupId 0 means
 * no group.
 */
class RemoteGuestEntity(
    val id: Int,
    val name: String,
    val lastName: String,
    val email: String?,
    val groupId: Int,
    val listId: Int,
    val tableId: Int,
    val menuId: Int,
    val status: Int,
    val parentId: Int?,
    val relatedGuestList: List<RemoteGuestEntity>?
)

/**
 * The answer to saving a guest: the guest as stored.
 */
class RemoteGuestInfoEntity(val guest: RemoteGuestEntity)

/**
 * What the guest form needs: the guest being edited (none for a new one) and the groups to pick
 * from.
 */
class RemoteNewGuestFormEntity(val guest: RemoteGuestEntity?, val groups: List<RemoteGroupEntity>)

/**
 * The guests who answered the share link and wait to be confirmed.
 */
class RemotePendingGuestEntity(val title: String, val guests: List<RemoteGuestEntity>)
