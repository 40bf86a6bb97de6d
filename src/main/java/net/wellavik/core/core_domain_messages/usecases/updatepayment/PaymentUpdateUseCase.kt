package net.wellavik.core.core_domain_messages.usecases.updatepayment

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface PaymentUpdateUseCase {
    /** Pays the payment request id with the card token paymentToken. */
    fun updatePayment(id: Int, paymentToken: String): Single<Result<Boolean, ErrorResponse>>
}
