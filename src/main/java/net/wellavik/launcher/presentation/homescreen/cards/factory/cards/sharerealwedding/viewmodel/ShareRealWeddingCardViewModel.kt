/*
 * Backs the share real wedding card. get passes the share wedding use case's stream to the
 * inherited load. The interface adds only get to the shared card view model contract.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel

import net.wellavik.domain.homescreen.sharewedding.ShareWedding
import net.wellavik.domain.homescreen.sharewedding.usecase.ShareWeddingUseCase
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.lib_events.interfaces.EventsStreams

interface ShareRealWeddingCardViewModelInterface : CardViewModel<ShareWedding> {
    fun get()
}

/** The share real wedding card. */
class ShareRealWeddingCardViewModel(
    private val shareWeddingUseCase: ShareWeddingUseCase,
    trackingService: TrackingService,
    private val eventsStreams: EventsStreams
) : BaseCardViewModel<ShareWedding>(trackingService), ShareRealWeddingCardViewModelInterface {

    /**
     * Each call asks the use case for a stream again through execute.
     */
    override fun get() = load(shareWeddingUseCase.execute())
}
