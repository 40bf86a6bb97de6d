/*
 * Turns a submitted name into a create request and reports its progress as ViewState events. The
 * name is trimmed and checked, then Loading is posted, then the subclass's create Single runs on
 * subscribeScheduler. Its Result is mapped on observeScheduler into either the new item's id and
 * title or the error. lastName keeps the trimmed name between a failure and onRetry, so a retry
 * sends the same name again. Subclasses supply only create.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.EventFormSettingItem
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormView
import net.wellavik.planner.ui.views.basicinputform.FormError
import net.wellavik.planner.ui.views.basicinputform.FormResult

/**
 * The name form (BasicInputSheet) that adds an item (a menu, a list) to an event's setting. A name
 * shorter than validateEntityName allows is refused with FormError.Validation. The settings sheet
 * only adds, so the edit and remove calls of the form do nothing here.
 */
abstract class EntityFormViewModel : ViewModel(), BasicInputFormView, RxSubscriber by RxSubscriberImpl() {

    /**
     * Every state is posted with setValue, which must run on the main thread, so observeScheduler
     * has to be the main thread.
     */
    private val events = MutableLiveData<Event<ViewState>>()
    override val viewStateEvents: LiveData<Event<ViewState>> = events

    /**
     * Empty until the first submission; a retry before any submission sends an empty name, which
     * validateEntityName then judges.
     */
    private var lastName: String = ""

    protected abstract fun create(name: String): Single<Result<EventFormSettingItem.StandardItem, ErrorResponse>>

    override fun onEntityNameChanged(entityName: String) {
        lastName = entityName.trim()
        if (!validateEntityName(lastName)) {
            events.value = Event(ViewState.Error(FormError.Validation))
            return
        }
        events.value = Event(ViewState.Loading)
        // Each call adds another subscription to disposables, and all of them are released in
        // onCleared.
        create(lastName).subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            events.value = Event(
                when (result) {
                    is Success -> ViewState.Content(FormResult.EntityAdded(result.value.id, result.value.title))
                    is Failure -> ViewState.Error(result.error)
                }
            )
        }.addTo(disposables)
    }

    override fun onRetry() = onEntityNameChanged(lastName)

    override fun showFieldError(fieldId: Int, message: String) = Unit

    override fun showErrorMessage(messageRes: Int) = Unit

    override fun onCleared() = disposables.clear()
}
