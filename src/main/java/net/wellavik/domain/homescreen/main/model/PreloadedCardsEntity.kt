package net.wellavik.domain.homescreen.main.model

import net.wellavik.domain.homescreen.guestlayer.GuestLayerEntity
import net.wellavik.domain.homescreen.toolsstats.ToolsCardData
import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity

/** The cards whose data came with the main request. */
data class PreloadedCardsEntity(
    val toolsStats: ToolsCardData?,
    val vendorTeam: VendorTeamEntity?,
    val guestLayerEntity: GuestLayerEntity?
)
