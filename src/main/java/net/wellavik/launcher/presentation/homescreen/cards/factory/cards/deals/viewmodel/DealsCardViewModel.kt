package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.domain.homescreen.deals.DealsSection
import net.wellavik.domain.homescreen.deals.usecase.DealsCountUseCase
import net.wellavik.domain.homescreen.deals.usecase.DealsUseCase
import net.wellavik.launcher.commons.utils.ClipboardHelper
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.libraries.lib_events.model.Event

interface DealsCardViewModelInterface : CardViewModel<DealsSection> {
    /** How many deals are left to ask for. */
    val dealsCount: MutableLiveData<Event<Int>>

    fun get()

    fun selectDeal(id: Int)
}

/**
 * The deals card. Picking a deal asks the server for it and copies its coupon to the clipboard.
 */
class DealsCardViewModel(
    private val dealsUseCase: DealsUseCase,
    private val dealsCountUseCase: DealsCountUseCase,
    private val clipboardHelper: ClipboardHelper
) : BaseCardViewModel<DealsSection>(), DealsCardViewModelInterface {

    override val dealsCount = MutableLiveData<Event<Int>>()

    override fun get() {
        load(dealsUseCase.execute())
        disposables.add(dealsCountUseCase.execute().subscribe({ dealsCount.postValue(Event(it)) }, {}))
    }

    override fun selectDeal(id: Int) {
        val deal = card.value?.content?.deals?.firstOrNull { it.id == id } ?: return
        clipboardHelper.copyToClipboard(deal.title, deal.coupon)
        deal.claimed = true
        disposables.add(dealsUseCase.execute(id).subscribe({ deal.claimed = it }, { deal.claimed = false }))
    }

    /** Picks the deal at that place of the card's list. */
    fun setSelectedPosition(position: Int) {
        card.value?.content?.deals?.getOrNull(position)?.let { selectDeal(it.id) }
    }
}
