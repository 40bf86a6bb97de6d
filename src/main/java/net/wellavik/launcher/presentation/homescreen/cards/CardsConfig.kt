package net.wellavik.launcher.presentation.homescreen.cards

/**
 * The events the home cards track when they are clicked (the app's literal events), under the
 * names the cards adapters read them by.
 */
data class CardTrackingEvents(
    val trackWebsites: String,
    val trackRegistry: String,
    val trackDeals: String,
    val trackDressesCta: String,
    val trackDressesItem: String,
    val trackRecommendedVendors: String,
    val trackChecklist: String,
    val trackChecklistItem: String,
    val trackWebsiteSection: String,
    val trackToolsStats: String,
    val trackToolsVendors: String,
    val trackToolsBudget: String,
    val trackToolsChecklist: String,
    val trackToolsGuests: String,
    val trackRewards: String
) {
    val detailsAction get() = trackToolsStats
    val vendorAction get() = trackToolsVendors
    val budgetAction get() = trackToolsBudget
    val checklistAction get() = trackToolsChecklist
    val guestListAction get() = trackToolsGuests
    val dressesAction get() = trackDressesItem
    val recommendedAction get() = trackRecommendedVendors
}

/**
 * How the home cards show on this device: a device of high or mid density gets the cards' own
 * pictures (showDetails), another one their default pictures.
 */
data class CardsConfig(
    val isHighDensityDevice: Boolean,
    val isMidDensityDevice: Boolean,
    val isLoggedIn: Boolean,
    val trackingEvents: CardTrackingEvents
) {
    val showDetails: Boolean
        get() = isHighDensityDevice || isMidDensityDevice

    val links: CardTrackingEvents
        get() = trackingEvents
}

/** The same configuration under the name the home cards adapter gives it. */
typealias HomeCardsConfig = CardsConfig
