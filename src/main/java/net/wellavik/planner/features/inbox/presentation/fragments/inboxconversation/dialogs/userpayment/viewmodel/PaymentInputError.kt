package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel

/** A card field to mend, or the payment refused (PaymentFailed, with the processor's error). */
sealed class PaymentInputError(cause: Throwable? = null) : Throwable(cause) {
    class CardNumberError : PaymentInputError()
    class CardExpiryError : PaymentInputError()
    class CardCvcError : PaymentInputError()
    class CardPostalCodeError : PaymentInputError()
    class PaymentFailed(cause: Throwable?) : PaymentInputError(cause)
}
