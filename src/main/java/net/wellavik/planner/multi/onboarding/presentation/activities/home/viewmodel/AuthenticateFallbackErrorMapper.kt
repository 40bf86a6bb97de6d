/*
 * Acts as the second onErrorResumeNext in performAuthentication, placed after doOnSuccess, so
 * exceptions thrown while a result is handled there also end as a Failure value.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthResponse

internal object AuthenticateFallbackErrorMapper : Function<Throwable, SingleSource<out Result<AuthResponse, ErrorResponse>>> {
  override fun apply(throwable: Throwable): SingleSource<out Result<AuthResponse, ErrorResponse>> {
    // Whatever onSocialUserInfo throws, for example from requireNotNull or its non-social branch,
    // arrives here and becomes Failure(Unexpected).
    return Single.just(Failure(ErrorResponse.Unexpected(throwable)))
  }
}
