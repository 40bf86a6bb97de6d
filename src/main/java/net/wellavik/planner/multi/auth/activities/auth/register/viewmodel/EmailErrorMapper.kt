/*
 * Recovers the email validation chain by turning any thrown exception into a Single that emits
 * Failure(ErrorResponse.Unexpected). validateEmail then posts an Error state instead of the stream
 * failing.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result

internal object EmailErrorMapper : Function<Throwable, SingleSource<out Result<Any, ErrorResponse>>> {

    override fun apply(throwable: Throwable): SingleSource<out Result<Any, ErrorResponse>> {
        val error = ErrorResponse.Unexpected(throwable)
        return Single.just(Failure(error))
    }
}
