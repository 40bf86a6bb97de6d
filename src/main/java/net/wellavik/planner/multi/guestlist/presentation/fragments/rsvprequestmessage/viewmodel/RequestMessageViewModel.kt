/*
 * Runs the request-message screen: it loads the request form, records the phone number and chosen
 * mode, checks them, and sends the invitation for the guest ids given at construction. Both
 * network calls follow the same Rx path. Errors are turned into Failure values, the result is
 * mapped to a ViewState, and that state is set on viewState after switching to observeScheduler.
 * The loaded form and chosen mode live in fields that weddingInfo and submitInvitation read.
 * Subscriptions go into the shared disposables and are released in onCleared.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.getrsvprequestform.GetRequestFormError.RequestFormError
import net.wellavik.core.domain.guest.usecases.getrsvprequestform.GetRequestFormUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageError.SendInvitationError
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.addTo
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.MessageMode
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestForm
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestMessageError
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestMessageState

class RequestMessageViewModel(
    private val selectedGuestIdList: List<Int>,
    private val getRequestFormUC: GetRequestFormUseCase,
    private val sendInvitationMessageUC: SendInvitationMessageUseCase
) : ViewModel(), RequestMessageContract, RxSubscriber by RxSubscriberImpl() {

    private var requestForm: RequestForm? = null
    private var messageMode: MessageMode? = null
    private var phoneNumber: String = ""
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * Null until loadRequestForm succeeds.
     */
    override val weddingInfo: WeddingInfo?
        get() = requestForm?.weddingInfo

    override fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun getPhoneNumber(): String = phoneNumber

    override var invitationText: String? = null

    /**
     * Retry from the connection-error view simply reloads the form.
     */
    override fun onRetry() {
        loadRequestForm()
    }

    override fun loadRequestForm() {
        viewState.postValue(ViewState.Loading)

        // Errors thrown by the use case become Failure(Unexpected), which parseError passes
        // through unchanged.
        getRequestFormUC(type = RequestForm::class)
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Failure -> {
                        ViewState.Error(it.error.parseError())
                    }
                    is Success -> {
                        // Stored so weddingInfo can expose it; this assignment runs on
                        // subscribeScheduler, before observeOn switches threads.
                        requestForm = it.value
                        ViewState.Content<RequestMessageState>(
                            RequestMessageState.FormLoaded(
                                it.value
                            )
                        )
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
            }.addTo(disposables)
    }

    override fun selectMessageMode(mode: MessageMode) {
        // Tells the view about the choice; submitInvitation later reads messageMode.
        viewState.postValue(ViewState.Content<RequestMessageState>(RequestMessageState.ModeSelected(mode)))
        messageMode = mode
    }

    override fun submitInvitation() {
        // Validation runs first. With a nine-character phone number and no mode chosen, both
        // ShortMessageError and MissingModeError are returned and nothing is sent.
        val errors = collectErrors()

        if (errors.isNotEmpty()) {
            viewState.postValue(ViewState.MultipleErrors(errors))
            return
        }

        viewState.postValue(ViewState.Loading)

        // The mode maps to two flags: WEDDING_WEBSITE gives (true, false), PUBLIC_URL gives
        // (false, true), and any other mode gives both false.
        sendInvitationMessageUC(
            SendInvitationMessageInput(
                phoneNumber,
                selectedGuestIdList,
                messageMode == MessageMode.WEDDING_WEBSITE,
                messageMode == MessageMode.PUBLIC_URL
            )
        )
            .onErrorResumeNext {
                // Wrapping the error as SendInvitationError lets parseError turn it into
                // SendError.
                val error = SendInvitationError(it)
                Single.just(Failure(error))
            }
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Failure -> {
                        ViewState.Error(it.error.parseError())
                    }
                    is Success -> {
                        ViewState.Content<RequestMessageState>(
                            RequestMessageState.Sent
                        )
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
            }.addTo(disposables)
    }

    private fun collectErrors(): ArrayList<RequestMessageError> {
        val errorList = arrayListOf<RequestMessageError>()
        // Any phone number shorter than ten characters fails, including the empty default.
        if (phoneNumber.length < 10) {
            RequestMessageError.ShortMessageError().addTo(errorList)
        }
        if (messageMode == null) {
            RequestMessageError.MissingModeError().addTo(errorList)
        }
        return errorList
    }

    /**
     * Wraps the two domain errors in screen-specific RequestMessageError types; any other error,
     * such as Unexpected, is returned as is.
     */
    private fun ErrorResponse.parseError(): ErrorResponse {
        return when (this) {
            is RequestFormError -> {
                RequestMessageError.FormLoadError(this)
            }
            is SendInvitationError -> {
                RequestMessageError.SendError(this)
            }
            else -> this
        }
    }

    override fun onCleared() {
        // Disposing stops any pending load or send, so its result is not delivered after the view
        // model is gone.
        disposables.dispose()
        super.onCleared()
    }
}
