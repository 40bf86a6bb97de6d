package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel

import net.wellavik.domain.homescreen.registry.RegistryCardData
import net.wellavik.domain.homescreen.registry.usecases.RegistryUseCase
import net.wellavik.launcher.commons.utils.ClipboardHelper
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService

interface RegistryCardViewModelInterface : CardViewModel<RegistryCardData> {
    fun get()

    fun copyLink(card: RegistryCardData)
}

/** The registry card: opens the registry, or copies its link to share it. */
class RegistryCardViewModel(
    private val registryUseCase: RegistryUseCase,
    private val clipboardHelper: ClipboardHelper,
    trackingService: TrackingService
) : BaseCardViewModel<RegistryCardData>(trackingService), RegistryCardViewModelInterface {

    override fun get() = load(registryUseCase.execute())

    override fun copyLink(card: RegistryCardData) {
        clipboardHelper.copyToClipboard(card.title, card.url)
    }
}

/** The same view model under the name the home cards adapter gives it. */
typealias RegistryViewModel = RegistryCardViewModel
