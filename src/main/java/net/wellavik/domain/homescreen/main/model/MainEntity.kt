/*
 * Holds the main home screen state as one immutable value. Most parts are nullable, so code that
 * reads it must handle any section being absent. Domain entities sit beside network-layer types
 * such as AlertData and TrackingInfo. weddingDate uses the ThreeTen backport LocalDateTime, which
 * carries no time zone.
 */
package net.wellavik.domain.homescreen.main.model

import net.wellavik.data.base.TrackingInfo
import net.wellavik.data.network.models.homescreen.AlertData
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity
import net.wellavik.domain.homescreen.whatsnewlayer.WhatsNewLayerEntity

import org.threeten.bp.LocalDateTime

/**
 * Being a data class, equality and copy() cover all eighteen properties, and lists are compared by
 * content.
 */
data class MainEntity(
    val title: String,
    val weddingDate: LocalDateTime?,
    val backgroundPhoto: String?,
    val avatarOwner: AvatarEntity?,
    val avatarPartner: AvatarEntity?,
    val venueName: String?,
    val website: WebsiteEntity?,
    val menu: MenuEntity?,
    val sections: List<String>,
    val userData: UserDataEntity?,
    val cards: PreloadedCardsEntity?,
    val deals: MainDealsEntity?,
    val alerts: List<AlertData>?,
    val pendingMessages: PendingMessageEntity?,
    val trackingInfo: TrackingInfo?,
    val hasToShowInitPlanner: Boolean,
    val showGuestLayer: Boolean,
    val whatsNewLayer: WhatsNewLayerEntity?
)
