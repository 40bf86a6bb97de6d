package net.wellavik.launcher.presentation.homescreen.cards.factory.cards

import androidx.lifecycle.MutableLiveData
import net.wellavik.domain.common.model.TrackingParams
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.usecases.trackinwebusecase.TrackInWebUseCase

/**
 * A home card's view model: the card's data and its load state, each posted as a one-shot event.
 */
interface CardViewModel<T> {
    val card: MutableLiveData<Event<T>>
    val state: MutableLiveData<Event<ViewState2>>

    /** Back to Default, so the card loads again when it is next shown. */
    fun reset() {
        state.value = Event(ViewState2.Default)
    }
}

/**
 * A card that reports its show tracking to the web tracker once its data has loaded.
 */
interface TrackingCardViewModel {
    val trackInWebUC: TrackInWebUseCase

    fun trackDetails(params: TrackingParams) {
        trackInWebUC.trackEvent(params.trackC, params.trackA, params.trackL, params.trackNI, params.trackV)
    }
}
