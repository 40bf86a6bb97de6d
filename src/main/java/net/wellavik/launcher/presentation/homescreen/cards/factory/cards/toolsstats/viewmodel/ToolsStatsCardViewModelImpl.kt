/*
 * Loads the tools card through ToolsStatsUseCase and publishes both the card and its load state as
 * one-shot Event LiveData. get posts Loading and subscribes to the use case. On success it tracks
 * any tracking params, posts the card and then Success; on failure it posts Error. Subscriptions
 * are collected in the delegated disposables, which are disposed when the ViewModel is cleared.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.domain.homescreen.toolsstats.ToolsCardData
import net.wellavik.domain.homescreen.toolsstats.usecases.ToolsStatsUseCase
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.base.mvvm.ViewState2.Error
import net.wellavik.launcher.presentation.base.mvvm.ViewState2.Idle
import net.wellavik.launcher.presentation.base.mvvm.ViewState2.Loading
import net.wellavik.launcher.presentation.base.mvvm.ViewState2.Success
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.usecases.trackinwebusecase.TrackInWebUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl

class ToolsStatsCardViewModelImpl constructor(
    private val useCase: ToolsStatsUseCase,
    override val trackInWebUC: TrackInWebUseCase
) : ViewModel(), ToolsStatsCardViewModel, RxSubscriber by RxSubscriberImpl() {

    override val card by lazy { MutableLiveData<Event<ToolsCardData>>() }
    /**
     * State is set to Idle on first access, so observers see a value before get has run.
     */
    override val state by lazy {
        MutableLiveData<Event<ViewState2>>().apply {
            value = Event(Idle)
        }
    }

    override fun get() {
        state.postValue(Event(Loading))

        // Each call adds another subscription to disposables, and none of them is cancelled until
        // onCleared.
        val subscription = useCase.execute()
            .subscribe({ toolsCard ->
                toolsCard.trackingParams?.also { trackDetails(it) }
                card.postValue(Event(toolsCard))
                state.postValue(Event(Success))
            }, {
                // The throwable is dropped, because Error is built with null for both of its
                // fields.
                state.postValue(Event(Error(null, null)))
            })

        subscription.addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    override fun equals(other: Any?) = this === other ||
            (other is ToolsStatsCardViewModelImpl) &&
            (useCase == other.useCase) &&
            (trackInWebUC == other.trackInWebUC)

    /**
     * Equality and hash use only the two injected use cases and ignore the LiveData contents.
     */
    override fun hashCode() = 31 * useCase.hashCode() + trackInWebUC.hashCode()

    override fun toString() = """
        ToolsStatsCardViewModelImpl(useCase=$useCase, trackInWebUC=$trackInWebUC)
    """.trimIndent()
}
