package net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormView
import net.wellavik.planner.ui.views.basicinputform.FormError
import net.wellavik.planner.ui.views.basicinputform.FormResult

/**
 * The email form of a guest (BasicInputSheet over the guest as Entity(id, email)).
 */
interface EmailFormViewModel : BasicInputFormView

/**
 * The sheet hands the edited guest's id and the email typed (showFieldError): a malformed email is
 * refused with FormError.Validation, a good one is saved for the guest (EntityUpdated). The form
 * only edits, so adding and removing do nothing here.
 */
class EmailFormViewModelImpl(private val repository: GuestRepository) :
    ViewModel(), EmailFormViewModel, RxSubscriber by RxSubscriberImpl() {

    private val events = MutableLiveData<Event<ViewState>>()
    override val viewStateEvents: LiveData<Event<ViewState>> = events
    private var last: Pair<Int, String>? = null

    override fun showFieldError(fieldId: Int, message: String) {
        val email = message.trim()
        last = fieldId to email
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            events.value = Event(ViewState.Error(FormError.Validation))
            return
        }
        events.value = Event(ViewState.Loading)
        repository.updateRsvpGuestEmail(fieldId, email).subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            events.value = Event(
                when (result) {
                    is Success -> ViewState.Content(FormResult.EntityUpdated(fieldId, email))
                    is Failure -> ViewState.Error(result.error)
                }
            )
        }.addTo(disposables)
    }

    override fun onRetry() {
        last?.let { (id, email) -> showFieldError(id, email) }
    }

    override fun onEntityNameChanged(entityName: String) = Unit

    override fun showErrorMessage(messageRes: Int) = Unit

    override fun onCleared() = disposables.clear()
}
