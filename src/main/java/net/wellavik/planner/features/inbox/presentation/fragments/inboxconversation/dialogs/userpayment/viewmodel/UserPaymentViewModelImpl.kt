/*
 * Drives the payment dialog in two calls. submitCard sends the card to Stripe and keeps the
 * returned token id. submitPayment uses that token to settle the payment request, then sends the
 * user's message tied to the payment. Both calls report through the one LiveData. The token is
 * held in memory between the calls, so submitPayment does anything only after a successful
 * submitCard.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageUseCase
import net.wellavik.core.core_domain_messages.usecases.updatepayment.PaymentUpdateUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.cpp.KaluesProvider
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.model.PaymentState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

/**
 * The card becomes a Stripe card token; the payment request paymentId of conversationId is then
 * paid with it and the user's message is sent with the payment.
 */
class UserPaymentViewModelImpl(
    private val conversationId: Int,
    private val paymentId: Int,
    private val context: Context,
    private val paymentUpdateUseCase: PaymentUpdateUseCase,
    private val sendMessageUseCase: SendMessageUseCase
) : ViewModel(), UserPaymentViewModel {

    /**
     * Backs viewState; every write uses value, which LiveData allows only on the main thread.
     */
    private val state = MutableLiveData<ViewState>()
    private val disposables = CompositeDisposable()
    /**
     * Kept after a payment attempt, so submitPayment can be retried with the same token without a
     * new submitCard.
     */
    private var cardToken: String? = null

    override val viewState: LiveData<ViewState> = state

    override fun submitCard(cardParams: CardParams) {
        state.value = ViewState.Content(PaymentState.Idle)
        // The publishable key comes from KaluesProvider, and a new Stripe instance is made on each
        // call.
        Stripe(context, KaluesProvider.stripePrdPublishableKey()).createCardToken(cardParams, object : ApiResultCallback<Token> {
            override fun onSuccess(result: Token) {
                cardToken = result.id
                state.value = ViewState.Content(PaymentState.Loading)
            }

            override fun onError(e: Exception) {
                // Card token failures are wrapped as PaymentFailed, with Stripe's exception as the
                // cause.
                state.value = ViewState.Error(PaymentInputError.PaymentFailed(e))
            }
        })
    }

    override fun submitPayment(message: String, trafficProviderData: String?) {
        // Without a token the call returns without changing state.
        val token = cardToken ?: return
        state.value = ViewState.Content(PaymentState.Error)
        // A Failure from updatePayment passes through unchanged, so the message is sent only when
        // the payment call succeeded; the io scheduler runs both calls, and the result is posted
        // back on the main thread.
        paymentUpdateUseCase.updatePayment(paymentId, token)
            .flatMap { paid ->
                when (paid) {
                    is Success -> sendMessageUseCase.sendMessage(
                        SendMessageInput(conversationId, message, null, trafficProviderData),
                        paymentId,
                        ConversationResponse.Message::class
                    )
                    is Failure -> io.reactivex.Single.just(paid)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(PaymentState.MessageState(result.value))
                    is Failure -> ViewState.Error(result.error)
                }
            }, { state.value = ViewState.Error(ErrorResponse.Unexpected(it)) })
            .addTo(disposables)
    }

    override fun onCleared() {
        // Cancels a pending payment or message call when the view model is cleared; the Stripe
        // callback is not held in disposables.
        disposables.dispose()
    }
}
