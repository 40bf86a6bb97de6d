/*
 * Turns any error thrown by the authentication request into an ordinary Failure value. The Single
 * in performAuthentication then emits a Result instead of ending with onError.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthResponse

internal object AuthenticateErrorMapper : Function<Throwable, SingleSource<out Result<AuthResponse, ErrorResponse>>> {
  override fun apply(throwable: Throwable): SingleSource<out Result<AuthResponse, ErrorResponse>> {
    // The original throwable is kept inside ErrorResponse.Unexpected, so the view still receives
    // the cause.
    return Single.just(Failure(ErrorResponse.Unexpected(throwable)))
  }
}
