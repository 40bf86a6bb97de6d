package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel

import net.wellavik.domain.homescreen.guestlist.GuestListData
import net.wellavik.domain.homescreen.guestlist.usecase.GuestListUseCase
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel

interface GuestListCardViewModelInterface : CardViewModel<GuestListData> {
    fun get()
}

/** The guest list card: the guests' counts. */
class GuestListCardViewModel(
    private val repository: GuestListUseCase
) : BaseCardViewModel<GuestListData>(), GuestListCardViewModelInterface {

    override fun get() = load(repository.execute())
}

/** The same view model under the name the home cards adapter gives it. */
typealias GuestListViewModel = GuestListCardViewModel
