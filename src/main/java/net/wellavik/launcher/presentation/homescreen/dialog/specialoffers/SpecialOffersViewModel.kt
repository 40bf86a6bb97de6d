package net.wellavik.launcher.presentation.homescreen.dialog.specialoffers

import android.app.Application
import androidx.lifecycle.MutableLiveData
import net.wellavik.domain.homescreen.deals.usecase.DealsCountUseCase
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.lib_events.model.Event

/**
 * The special offers dialog: the offers ticked are confirmed (their ids go to the home, which asks
 * for them), or the dialog is closed.
 */
class SpecialOffersViewModel(
    app: Application,
    private val trackingService: TrackingService,
    private val dealsCountUseCase: DealsCountUseCase
) : BaseViewModel(app) {

    val selectedOffers = MutableLiveData<List<Offer>>()
    val selectedOfferIdsEvent = MutableLiveData<Event<List<String>>>()
    val dismissEvent = MutableLiveData<Event<Boolean>>()

    /** With no offer ticked, this closes the dialog as its close button does. */
    fun confirmSelection() {
        val ids = selectedOffers.value.orEmpty().map { it.id }
        if (ids.isEmpty()) {
            onCloseClicked()
            return
        }
        trackingService.trackEvent(
            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+i-accept+native', 0, 1);"
        )
        selectedOfferIdsEvent.value = Event(ids)
    }

    fun onCloseClicked() {
        dismissEvent.value = Event(true)
    }
}
