/*
 * Each action posts Loading to viewState and then runs one repository call through run. run posts
 * Content with a ManageGuestState on success, or Error on failure, once the result arrives on the
 * observe scheduler. save checks its fields before any call, so a blank name or malformed email
 * posts only an Error, without Loading. loadForm also keeps the loaded GuestForm in form. Every
 * subscription goes into disposables, and onCleared ends them.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.viewmodel

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestForm
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.ManageGuestError
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.ManageGuestState
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.SavedGuest
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * Adds a guest (guestId null; eventId adds it to that event too) or manages one: saves it, deletes
 * it, unlinks a companion, removes it from the event eventId or changes its attendance there.
 */
class ManageGuestViewModel(
    private val guestId: Int?,
    private val eventId: Int?,
    private val repository: GuestRepository
) : ViewModel(), ConnectionErrorViewModel, RxSubscriber by RxSubscriberImpl() {

    val viewState = MutableLiveData<ViewState>()
    /**
     * Set only when loadForm succeeds. It is null before the first load and keeps the previous
     * form if a reload fails.
     */
    var form: GuestForm? = null
        private set

    /**
     * Retrying reloads the form only; a failed save, delete, unlink or status change is not
     * repeated.
     */
    override fun onRetry() = loadForm()

    /**
     * A null guestId asks for the form of a new guest. form is assigned before FormLoaded is
     * posted, so an observer reading form sees the new value.
     */
    fun loadForm() = run(repository.getGuestForm(guestId, GuestForm::class), { ManageGuestError.InfoNotFound(it) }) {
        form = it
        ManageGuestState.FormLoaded(it)
    }

    /**
     * The name is required and a given email must be well formed; companions are the names of new
     * companions (blank ones are left out).
     */
    fun save(name: String, lastName: String, email: String, groupId: Int?, companions: List<String>) {
        when {
            name.isBlank() -> viewState.value = ViewState.Error(ManageGuestError.Name())
            email.isNotBlank() && !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() ->
                viewState.value = ViewState.Error(ManageGuestError.Email())
            else -> {
                // Each companion gets the guest's trimmed last name: companions ["Ann", " ", " Bo
                // "] with lastName " Lee " become Ann Lee and Bo Lee. eventId is sent only when
                // guestId is null, so editing a guest adds it to no event.
                val input = RemoteGuestInfoInput(
                    name.trim(), lastName.trim(), email.trim().ifEmpty { null }, groupId,
                    companions.filter { it.isNotBlank() }.map { RemoteGuestInfoInput.Companion(it.trim(), lastName.trim()) },
                    eventId.takeIf { guestId == null }
                )
                run(repository.saveGuest(guestId, input, SavedGuest::class), { ManageGuestError.NotSaved(it) }) {
                    ManageGuestState.Saved(it.guest)
                }
            }
        }
    }

    /**
     * With no guestId nothing is called and no state is posted; the same holds for unlink.
     */
    fun delete() = guestId?.let { id ->
        run(repository.deleteGuests(listOf(id)), { ManageGuestError.NotDeleted(it) }) { ManageGuestState.Deleted }
    }

    fun unlink(companion: Guest) = guestId?.let { id ->
        run(repository.unlinkGuests(id, listOf(companion.id)), { ManageGuestError.NotUnlinked(it) }) { ManageGuestState.Unlinked }
    }

    /**
     * Both ids are required; if either is missing the method returns without posting anything. A
     * failure is reported as NotSaved, the same error a failed save gets.
     */
    fun removeFromEvent() {
        val id = guestId ?: return
        val event = eventId ?: return
        run(repository.removeGuestsFromEvent(event, listOf(id)), { ManageGuestError.NotSaved(it) }) { ManageGuestState.RemovedFromEvent }
    }

    /**
     * The status is sent by its code, and failure is reported as NotSaved, as in removeFromEvent.
     */
    fun changeStatus(status: Guest.Status) {
        val id = guestId ?: return
        val event = eventId ?: return
        run(repository.updateGuestStatus(event, listOf(id), status.code), { ManageGuestError.NotSaved(it) }) { ManageGuestState.StatusChanged }
    }

    /**
     * A missing connection stays ErrorResponse.NoInternet; other failures become the given error.
     */
    private fun <T> run(call: Single<Result<T, ErrorResponse>>, error: (Throwable) -> ErrorResponse, content: (T) -> ManageGuestState) {
        // Loading is set on the calling thread before subscribing, so observers see it before the
        // result.
        viewState.value = ViewState.Loading
        // The failure's ErrorResponse is passed to the error mapper as its Throwable argument, and
        // the mapper's result is shown in place of it.
        call.subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            viewState.value = when (result) {
                is Success -> ViewState.Content(content(result.value))
                is Failure -> ViewState.Error(result.error as? ErrorResponse.NoInternet ?: error(result.error))
            }
        }.addTo(disposables)
    }

    /**
     * Disposing cancels pending calls, so their results never reach viewState after the view model
     * is cleared.
     */
    override fun onCleared() = disposables.dispose()
}
