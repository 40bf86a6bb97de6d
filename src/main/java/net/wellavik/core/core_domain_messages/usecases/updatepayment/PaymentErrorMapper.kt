/*
 * Used with onErrorReturn in PaymentUpdateInteractor, it turns any Throwable from the payment
 * update into a Failure holding an Unexpected error with that throwable as cause.
 */
package net.wellavik.core.core_domain_messages.usecases.updatepayment

import io.reactivex.functions.Function
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object PaymentErrorMapper : Function<Throwable, Result<Any, CustomError>> {
    override fun apply(exception: Throwable): Result<Any, CustomError> =
        Failure(Unexpected(cause = exception))
}
