/*
 * Converts any exception from the register-user call into a Single that emits
 * Failure(ErrorResponse.Unexpected). The Rx chain then goes on to its map step instead of ending
 * in an error.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse

internal object AuthErrorMapper : Function<Throwable, SingleSource<out Result<AuthResponse, ErrorResponse>>> {

    override fun apply(throwable: Throwable): SingleSource<out Result<AuthResponse, ErrorResponse>> {
        val error = ErrorResponse.Unexpected(throwable)
        return Single.just(Failure(error))
    }
}
