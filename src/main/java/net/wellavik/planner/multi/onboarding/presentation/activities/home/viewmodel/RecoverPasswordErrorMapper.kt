/*
 * Converts an error thrown by the password-recovery request into a Failure, so recoverPassword can
 * show it as ViewState.Error.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result

internal object RecoverPasswordErrorMapper : Function<Throwable, SingleSource<out Result<Any, ErrorResponse>>> {
  override fun apply(throwable: Throwable): SingleSource<out Result<Any, ErrorResponse>> {
    // The success value is typed Any because recoverPassword ignores it and builds
    // PasswordRecovered from the email alone.
    return Single.just(Failure(ErrorResponse.Unexpected(throwable)))
  }
}
