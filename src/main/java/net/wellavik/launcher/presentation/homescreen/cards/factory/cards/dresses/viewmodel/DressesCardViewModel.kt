/*
 * Loads the dresses card through the shared base view model. get runs the use case and hands its
 * result to the base class's load. The tracking service is passed up to the base class, and the
 * feature flags are only held here.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel

import net.wellavik.domain.homescreen.dresses.DressesCardData
import net.wellavik.domain.homescreen.dresses.usecase.DressesUseCase
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService

/**
 * Callers see the card through CardViewModel and ask for a load with get.
 */
interface DressesCardViewModelInterface : CardViewModel<DressesCardData> {
    fun get()
}

/** The dresses card. */
class DressesCardViewModel(
    private val dressesUseCase: DressesUseCase,
    private val featureFlags: FeatureFlags,
    trackingService: TrackingService
) : BaseCardViewModel<DressesCardData>(trackingService), DressesCardViewModelInterface {

    /**
     * Each call runs the use case again and starts a new load; nothing is cached here.
     */
    override fun get() = load(dressesUseCase.execute())
}

/** The same view model under the name the home cards adapter gives it. */
typealias DressesViewModel = DressesCardViewModel
