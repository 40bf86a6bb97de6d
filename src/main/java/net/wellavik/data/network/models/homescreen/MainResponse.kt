/*
 * Aggregates user data, main info and cards; sections and cards are non-null lists, while deals,
 * tracking, what's-new and menu parts may be null.
 */
package net.wellavik.data.network.models.homescreen

import net.wellavik.data.base.TrackingInfo

data class MainResponse(
    val sections: List<String>,
    val userData: UserDataData,
    val mainInfo: MainInfoData,
    val dealsLayer: MainDealsData?,
    val trackingInfo: TrackingInfo?,
    val cards: List<PreloadedCardsData>,
    val whatsNewLayer: WhatsNewLayerData?,
    val menu: MenuData?
)
