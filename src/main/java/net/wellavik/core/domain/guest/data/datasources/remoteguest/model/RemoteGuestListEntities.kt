package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteWeddingInfoEntity

/**
 * A menu of an event, as the guest list API answers it.
 */
class RemoteMenuItemEntity(val id: Int, val title: String)

/**
 * The RSVP request form: the default message and the couple's wedding details.
 */
class RemoteRequestFormEntity(val message: String?, val weddingInfo: RemoteWeddingInfoEntity?)
