/*
 * Runs the event form's three requests: loading the form, saving it and deleting the event. Each
 * is one Rx call on the base schedulers whose result replaces state. Each call that runs first
 * posts Loading, then either Content with an EventFormState or Error. The rx hub is created with
 * this view model and disposed with it, along with its own subscriptions.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfo
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormErrors
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormState
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormViewModel

/**
 * The form of the event eventId, or of a new event when it is null.
 */
class EventFormViewModelImpl(
    private val eventId: Int?,
    private val getEventSettingFormInfo: GetEventSettingFormInfo,
    private val repository: GuestRepository
) : ViewModel(), EventFormViewModelContract, RxSubscriber by RxSubscriberImpl() {

    override val rx = EventFormViewModel()
    override val state = MutableLiveData<ViewState>()

    override fun loadData() {
        state.value = ViewState.Loading
        // A null eventId asks the use case for the form of a new event.
        getEventSettingFormInfo(eventId, EventFormInfo::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(EventFormState.Info(result.value))
                    is Failure -> ViewState.Error(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun saveEvent(title: String, trackMeals: Boolean, seatingChart: Boolean) {
        state.value = ViewState.Loading
        // Creating and editing share this call, and eventId is passed through unchanged, null
        // included.
        repository.saveEvent(eventId, title, trackMeals, seatingChart)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(EventFormState.Completed)
                    is Failure -> ViewState.Error(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun confirmRemoval() {
        // A new event has nothing to delete, so the call returns before posting Loading and state
        // stays as it was.
        val id = eventId ?: return
        state.value = ViewState.Loading
        repository.deleteEvent(id)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(EventFormState.EventRemoved)
                    is Failure -> ViewState.Error(EventFormErrors.RemoveEvent(result.error))
                }
            }
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        // The rows subscribe through rx, not through this view model, so the hub's disposables
        // have to be disposed separately.
        rx.disposables.dispose()
    }
}
