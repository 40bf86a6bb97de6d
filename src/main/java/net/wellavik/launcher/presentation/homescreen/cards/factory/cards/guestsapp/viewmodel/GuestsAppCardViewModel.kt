package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel

import net.wellavik.domain.homescreen.guest.GuestCardData
import net.wellavik.domain.homescreen.guest.usecase.GuestUseCase
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService
import org.koin.core.inject

interface GuestsAppCardViewModelInterface : CardViewModel<GuestCardData> {
    /** Loads the card for a device with the guests' app installed or not. */
    fun loadCard(isAppInstalled: Boolean)
}

/**
 * The guests app card. For a logged-in couple the card shows their guests; a guest's card only
 * invites to the app.
 */
class GuestsAppCardViewModel(
    trackingService: TrackingService
) : BaseCardViewModel<GuestCardData>(trackingService), GuestsAppCardViewModelInterface {

    private val guestUseCase: GuestUseCase by inject()
    private var isUserLogged = false
    private var isAppInstalled = false

    override fun loadCard(isAppInstalled: Boolean) {
        this.isAppInstalled = isAppInstalled
        load(guestUseCase.execute(isAppInstalled && isUserLogged))
    }

    override fun get() = loadCard(isAppInstalled)

    fun setUserLogged(isLogged: Boolean) {
        isUserLogged = isLogged
        get()
    }

    /** The app became installed (or not): the card loads again. */
    fun updateVisibility(isAppInstalled: Boolean) = loadCard(isAppInstalled)
}

/** The same view model under the name the home cards give it. */
typealias GuestsAppViewModel = GuestsAppCardViewModel
