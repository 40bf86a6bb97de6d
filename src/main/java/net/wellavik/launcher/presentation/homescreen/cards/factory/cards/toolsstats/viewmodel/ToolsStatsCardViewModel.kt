/*
 * Declares the tools stats card view model: a card view model over ToolsCardData that is also a
 * TrackingCardViewModel, plus a get call that starts loading.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel

import net.wellavik.domain.homescreen.toolsstats.ToolsCardData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.TrackingCardViewModel

interface ToolsStatsCardViewModel :
    CardViewModel<ToolsCardData>,
    TrackingCardViewModel {

    fun get()
}
