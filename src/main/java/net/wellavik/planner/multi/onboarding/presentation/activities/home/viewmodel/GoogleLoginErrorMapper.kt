/*
 * Converts an error thrown by the default Google login into a Failure. loginWithGoogle's
 * subscriber then posts it as an error state instead of terminating.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

internal object GoogleLoginErrorMapper : Function<Throwable, SingleSource<out Result<UserInfo, ErrorResponse>>> {
  override fun apply(throwable: Throwable): SingleSource<out Result<UserInfo, ErrorResponse>> {
    // Typed on UserInfo because the Google login emits the user's profile together with the access
    // token used for authentication.
    return Single.just(Failure(ErrorResponse.Unexpected(throwable)))
  }
}
