/*
 * Loads guests, either for the given event or with no event id when none is set. It turns them
 * into contact agenda items and keeps a full list plus a filtered copy used for search. Loading,
 * content and errors are published through viewState. Both thrown and returned errors reach the
 * view as an ErrorResponse. A retry from the connection-error view reruns the load.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.getlistofguests.GetListOfGuestsException
import net.wellavik.core.domain.guest.usecases.getlistofguests.GetListOfGuestsUseCase
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model.RsvpRequestState
import net.wellavik.planner.ui.adapters.contactagenda.ContactAgendaItem
import net.wellavik.planner.ui.extensions.toContactItems

open class RsvpRequestViewModel constructor(
    private val eventId: Int?,
    private val getListOfGuestsUseCase: GetListOfGuestsUseCase,
) : ViewModel(),
    RsvpRequestView,
    ConnectionTypeProvider,
    JsonConverter,
    RxSubscriber by RxSubscriberImpl()
{

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData() }

    override val items = mutableListOf<ContactAgendaItem>()
    override val filteredItems = mutableListOf<ContactAgendaItem>()
    /**
     * Computed on each read from items rather than filteredItems, so a guest who is selected and
     * then hidden by a search still counts as selected.
     */
    override val selectedGuests: List<RSVPGuest> get() = items.filterIsInstance<RSVPGuest>().filter { it.isSelected }

    override fun onRetry() = loadGuests()

    private fun isLoading(): Boolean = viewState.value is ViewState.Loading

    private fun showContent(state: RsvpRequestState) {
        viewState.value = ViewState.Content(state)
    }

    private fun showError(error: ErrorResponse) {
        viewState.value = ViewState.Error(error)
    }

    protected fun showLoading() {
        viewState.value = ViewState.Loading
    }

    //region GET_GUESTS_USE_CASE
    override fun loadGuests() {
        // While the state is Loading, a second call, including one from onRetry, returns without
        // starting another request.
        if (isLoading()) return
        showLoading()

        // Get guests
        val getGetGuests = when (eventId) {
            null -> getListOfGuestsUseCase.getGuests(RSVPGuest::class)
            else -> getListOfGuestsUseCase.getGuests(eventId, RSVPGuest::class)
        }

        // UnexpectedErrorMapper turns a thrown error into a Failure value, so the single success
        // lambda handles both outcomes and subscribe is given no error callback.
        getGetGuests
            .onErrorResumeNext(UnexpectedErrorMapper)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe({ result ->
                when(result) {
                    is Failure -> showError(result.error.toUnexpectedError())
                    is Success -> {
                        // The lists are filled before Content is posted, so an observer reacting
                        // to Content already sees the new filteredItems.
                        setItems(result.value.toContactItems())
                        showContent(RsvpRequestState.ContentState.Loaded)
                    }
                }
            })
            .addTo(disposables)
    }

    private fun setItems(list: List<ContactAgendaItem>) {
        items.clear()
        items.addAll(list)
        // filteredItems starts as a full copy, so every item is shown until a search runs.
        filteredItems.clear()
        filteredItems.addAll(items)
    }

    /**
     * Only the generic guest-list exception is wrapped as Unexpected; every other ErrorResponse
     * passes through unchanged.
     */
    private fun ErrorResponse.toUnexpectedError(): ErrorResponse = when (this) {
        is GetListOfGuestsException.Generic -> ErrorResponse.Unexpected(this)
        else                                -> this
    }
    //endregion

    //region SEARCHABLE_ITEM_FUNCTIONS
    override fun search(text: String) = filteredItems.run {
        clear()
        // Matching is a case-insensitive substring test on fullName: "ann" matches "Joanna", and
        // an empty text matches every contact. Section headers pass this filter, but
        // filterIsInstance below drops them. The matching contacts then go through toContactItems
        // before being added.
        val filteredSearchedItems = items.filter {
            when (it) {
                is ContactAgendaItem.ContactSectionHeader ->
                    true

                is ContactAgendaItem.ContactItem ->
                    it.fullName().contains(text, true)

                else -> false
            }
        }
        addAll(
            filteredSearchedItems
                .filterIsInstance<ContactAgendaItem.ContactItem>()
                .toContactItems()
        )
        // Content is posted again with the same Loaded state, so observers are notified and
        // re-read filteredItems after each search.
        showContent(RsvpRequestState.ContentState.Loaded)
    }
    //endregion

    // Maps any error to an Unexpected failure
    private object UnexpectedErrorMapper :
        Function<Throwable, SingleSource<out Result<List<RSVPGuest>, ErrorResponse>>> {
        /**
         * Wraps any throwable as Unexpected inside a successful Single, so the stream continues
         * with a Failure value instead of an error.
         */
        override fun apply(throwable: Throwable): SingleSource<out Result<List<RSVPGuest>, ErrorResponse>> {
            val error = ErrorResponse.Unexpected(throwable)
            return Single.just(Failure(error))
        }
    }
}
