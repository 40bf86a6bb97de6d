package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel

import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity
import net.wellavik.domain.homescreen.vendorteam.usecase.VendorTeamUseCase
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import org.koin.core.inject

interface MyVendorCardViewModelInterface : CardViewModel<VendorTeamEntity> {
    fun get()
}

/** The vendor team card: the categories of the team and the vendors hired in them. */
class MyVendorCardViewModel : BaseCardViewModel<VendorTeamEntity>(), MyVendorCardViewModelInterface {

    private val vendorTeamUseCase: VendorTeamUseCase by inject()

    override fun get() = load(vendorTeamUseCase.getVendorTeam())
}

/** The same view model under the name the home cards adapter gives it. */
typealias MyVendorViewModel = MyVendorCardViewModel
