/*
 * Backs the shop card. get hands the shop use case's stream to the inherited load. A typealias
 * keeps the ShopViewModel name pointing at this same class.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel

import net.wellavik.domain.homescreen.shop.ShopCardData
import net.wellavik.domain.homescreen.shop.usecase.ShopUseCase
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService

interface ShopCardViewModelInterface : CardViewModel<ShopCardData> {
    fun get()
}

/** The shop card. */
class ShopCardViewModel(
    private val shopUseCase: ShopUseCase,
    trackingService: TrackingService,
    private val userDataStore: UserDataStore,
    private val featureFlags: FeatureFlags
) : BaseCardViewModel<ShopCardData>(trackingService), ShopCardViewModelInterface {

    /**
     * Nothing is mapped here: whatever ShopCardData the use case emits goes straight to load.
     */
    override fun get() = load(shopUseCase.execute())
}

/** The same view model under the name the home cards adapter gives it. */
typealias ShopViewModel = ShopCardViewModel
