/*
 * Immutable header data where only isMarried, titleString and hasToShowInitPlanner are non-null,
 * so readers must null-check every other field, showGuestLayer included.
 */
package net.wellavik.data.network.models.homescreen

data class MainInfoData(
    val isMarried: Boolean,
    val titleString: String,
    val weddingDate: Long?,
    val backgroundPhoto: String?,
    val avatarOwner: AvatarData?,
    val avatarPartner: AvatarData?,
    val alerts: List<AlertData>?,
    val venueName: String?,
    val website: WebsiteData?,
    val pendingMessages: PendingMessageData?,
    val hasToShowInitPlanner: Boolean,
    val showGuestLayer: Boolean?,
)
