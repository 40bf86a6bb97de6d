/*
 * Drives the invitation preview screen. At construction it saves the invitation template and
 * copies the returned cover URL into the shared SendInvitationInput. Later, sendInvitation puts
 * the chosen guest ids into that same input and sends it. Both calls run as Rx streams on
 * subscribeScheduler and switch to observeScheduler, and onErrorReturn turns failures into Failure
 * values so the streams never end with an error. Only the send result reaches viewState, as
 * Loading and then Content or a mapped Error. Subscriptions collect in disposables, which
 * onCleared releases.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateErrors
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationErrors
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.model.InvitationPreviewErrors
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.model.InvitationPreviewModels

internal class RsvpInvitationPreviewViewModel(
    private val templateId: Int?,
    private val sendInvitationInput: SendInvitationInput,
    private val sendInvitationUC: SendInvitationUseCase,
    private val saveTemplateUC: SaveInvitationTemplateUseCase
) : ViewModel(), InvitationPreviewContract, RxSubscriber by RxSubscriberImpl() {

    /**
     * Starts with no value, so isLoading is false until the first send.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    init {
        loadInvitationTemplate()
    }

    override fun getEventId() = sendInvitationInput.eventId

    private fun loadInvitationTemplate() {
        // A non-null templateId selects the execute overload that takes an id; with null, the
        // overload without an id is used.
        val observable = templateId?.let {
            saveTemplateUC.execute(it, sendInvitationInput.toSaveTemplateInput(), InvitationInfo.InvitationTemplate::class)
        } ?: saveTemplateUC.execute(sendInvitationInput.toSaveTemplateInput(), InvitationInfo.InvitationTemplate::class)

        // Only a Success has an effect here, by updating coverUrl; a Failure is dropped without
        // touching viewState.
        observable
            .onErrorReturn { Failure(SaveInvitationTemplateErrors.GenericError(it)) }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .doOnNext { result ->
                if (result is Success) {
                    sendInvitationInput.coverUrl = result.value.invitation.coverUrl
                }
            }
            .subscribe()
            .addTo(disposables)
    }

    override fun sendInvitation(guestIdList: List<Int>) {
        // Ignores repeat calls while a send is in flight; Loading is replaced only when the send
        // result below arrives.
        if (isLoading()) {
            return
        }

        viewState.showLoading()

        // Mutates the shared input, so the cover URL that is sent is whatever the template load
        // wrote before this call, if that load has finished.
        sendInvitationInput.guestIdList = guestIdList
        // LiveData.setValue must run on the main thread, so observeScheduler has to deliver there
        // for the final assignment.
        sendInvitationUC(input = sendInvitationInput)
            .onErrorReturn { Failure(SendInvitationErrors.GenericError(it)) }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Success -> sucessState()
                    is Failure -> errorState(result.error)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    private fun SendInvitationInput.toSaveTemplateInput(): SaveInvitationTemplateInput {
        return SaveInvitationTemplateInput(
            title = title,
            message = message,
            coverUrl = coverUrl,
            userName = userName,
            partnerName = partnerName,
            eventId = eventId,
            date = date,
            location = location,
            vendorId = vendorId
        )
    }

    private fun sucessState(): ViewState = ViewState.Content(InvitationPreviewModels.PreviewContent)

    private fun errorState(error: ErrorResponse): ViewState = ViewState.Error(error.mapError())

    private fun ErrorResponse.mapError(): ErrorResponse = mapErrorResponse(this)

    /**
     * Replaces a generic send error with the screen's default error, so a
     * SendInvitationErrors.GenericError becomes a new DefaultErrorResponse; any other error passes
     * through unchanged.
     */
    private fun mapErrorResponse(error: ErrorResponse): ErrorResponse {
        return when (error) {
            is SendInvitationErrors.GenericError -> InvitationPreviewErrors.DefaultErrorResponse()
            else -> error
        }
    }

    private fun isLoading() = viewState.value is ViewState.Loading

    private fun MutableLiveData<ViewState>.showLoading() {
        this.value = ViewState.Loading
    }

    override fun onCleared() {
        // Disposes any pending template and send subscriptions so no result is posted after the
        // ViewModel is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
