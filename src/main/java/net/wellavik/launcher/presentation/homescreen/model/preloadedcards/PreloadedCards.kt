/*
 * Holds the card data that came with the main home request and builds it from the domain entity.
 * Tools stats and vendor team pass straight through, while the guest layer entity becomes a
 * GuestLayerModel.
 */
package net.wellavik.launcher.presentation.homescreen.model.preloadedcards

import net.wellavik.domain.homescreen.main.model.PreloadedCardsEntity
import net.wellavik.domain.homescreen.toolsstats.ToolsCardData
import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlayer.model.GuestLayerModel

/** The cards whose data came with the main request; the others load their own. */
data class PreloadedCards(
    val toolsStats: ToolsCardData?,
    val vendorsManager: VendorTeamEntity?,
    val guestLayer: GuestLayerModel?
)

/**
 * A null guestLayerEntity gives a null guestLayer. Otherwise the model takes the entity's title,
 * description and buttonText, with null in the third slot.
 */
val PreloadedCardsEntity.map: PreloadedCards
    get() = PreloadedCards(
        toolsStats = toolsStats,
        vendorsManager = vendorTeam,
        guestLayer = guestLayerEntity?.let { GuestLayerModel(it.title, it.description, null, it.buttonText) }
    )
