package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel

import androidx.lifecycle.LiveData
import com.stripe.android.model.CardParams
import net.wellavik.libraries.base.classes.ViewState

/**
 * Pays a vendor's payment request in two steps: the card (Content Idle while it is checked, then
 * Loading, waiting for the confirmation), then the payment with the user's message (Content Error
 * while it is made, then MessageState with the message sent). Failures are Error states.
 */
interface UserPaymentViewModel {
    val viewState: LiveData<ViewState>

    fun submitCard(cardParams: CardParams)

    fun submitPayment(message: String, trafficProviderData: String?)
}
