/*
 * Converts an error thrown by the Facebook login Single into Failure(Unexpected).
 * loginWithFacebook then posts it through postError rather than losing it to onError.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result

internal object FacebookLoginErrorMapper : Function<Throwable, SingleSource<out Result<String, ErrorResponse>>> {
  override fun apply(throwable: Throwable): SingleSource<out Result<String, ErrorResponse>> {
    // The success type is String because the Facebook login emits the access token, which
    // loginWithFacebook passes on as facebookToken.
    return Single.just(Failure(ErrorResponse.Unexpected(throwable)))
  }
}
