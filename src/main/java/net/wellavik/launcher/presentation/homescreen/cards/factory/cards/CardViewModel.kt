package net.wellavik.launcher.presentation.homescreen.cards.factory.cards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import net.wellavik.domain.common.model.TrackingParams
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libs.lib_tracking.usecases.trackinwebusecase.TrackInWebUseCase
import org.koin.core.KoinComponent
import org.koin.core.get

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

/**
 * The base of the home cards' view models: [load] posts Loading, then the card and Success, or
 * Error; link tracking goes to the tracking service (the one given, else the app's).
 */
abstract class BaseCardViewModel<T>(
    trackingService: TrackingService? = null
) : ViewModel(), CardViewModel<T>, KoinComponent {

    private val tracker: TrackingService by lazy { trackingService ?: get<TrackingService>() }
    protected val disposables = CompositeDisposable()

    override val card = MutableLiveData<Event<T>>()
    override val state = MutableLiveData<Event<ViewState2>>(Event(ViewState2.Default))

    /** Loads the card. */
    abstract fun get()

    protected fun load(source: Single<T>) {
        state.postValue(Event(ViewState2.Loading))
        disposables.add(
            source.subscribe({
                card.postValue(Event(it))
                state.postValue(Event(ViewState2.Success))
            }, {
                state.postValue(Event(ViewState2.Error(it is IOException, it.message)))
            })
        )
    }

    /** Sends the event of a followed link. */
    fun trackEvent(event: TrackingParams) {
        tracker.trackEvent(event.toGaEvent())
    }

    fun track(event: TrackingParams) = trackEvent(event)

    /** Sends one of the app's literal events. */
    fun trackEvent(event: String) {
        tracker.trackEvent(event)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
