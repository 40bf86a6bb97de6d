/*
 * Works as an RxJava error function that turns any Throwable into a Single emitting
 * Failure(ErrorResponse.Unexpected). This fits where RxJava expects a Function from Throwable to
 * SingleSource, such as Single.onErrorResumeNext.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result

// Turns any error into a successful emission of an unexpected-error failure.
object UnexpectedErrorMapper : Function<Throwable, SingleSource<out Result<String, ErrorResponse>>> {
    /**
     * Each call builds a new Single.just that holds the throwable inside the ErrorResponse instead
     * of rethrowing it.
     */
    override fun apply(throwable: Throwable): SingleSource<out Result<String, ErrorResponse>> =
        Single.just(
            Failure(
                ErrorResponse.Unexpected(
                    throwable
                )
            )
        )
}
