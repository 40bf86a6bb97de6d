/*
 * Sends a payment token for an id to the repository and reports only whether it worked. Stream
 * errors become Unexpected failures through PaymentErrorMapper, and failures are mapped to
 * ErrorResponse. Any success becomes Success(true), and the repository's value is discarded.
 */
package net.wellavik.core.core_domain_messages.usecases.updatepayment

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

class PaymentUpdateInteractor(private val conversationRepository: ConversationRepository) : PaymentUpdateUseCase, JsonConverter {

    /**
     * NoInternet keeps its own response; every other error, including the one built by
     * PaymentErrorMapper, is wrapped as ErrorResponse.Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

    override fun updatePayment(id: Int, paymentToken: String): Single<Result<Boolean, ErrorResponse>> {
        return conversationRepository
            .updatePayment(
                id,
                paymentToken
            )
            .onErrorReturn(PaymentErrorMapper)
            .map {
                // Nothing is converted here, so unlike the other interactors a success cannot turn
                // into a failure afterwards; the value is always true.
                when (it) {
                    is Failure -> Failure<ErrorResponse>(it.error.toErrorResponse())
                    is Success -> Success(true)
                }
            }
    }
}
