/*
 * Checks the email locally, then runs the recover-password use case and reports progress through
 * viewState as Loading, then Error or Content. The use case runs on subscribeScheduler, and its
 * result is mapped to a view state that is set on observeScheduler. Subscriptions go into
 * disposables from the RxSubscriber delegate and are released in onCleared.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPassUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordResult
import net.wellavik.planner.multi.auth.activities.resetpassword.model.ResetPasswordError.GenericErrorResponse

class ResetPasswordViewModel(
    private val recoverPassUC: RecoverPassUseCase
) : ViewModel(), ResetPasswordViewModelApi, RxSubscriber by RxSubscriberImpl() {

    /**
     * Created on first access; callers see it as read-only LiveData through the interface.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun recoverPassword(email: String) {
        if (email.isValidEmail()) {
            viewState.postValue(ViewState.Loading)
            // Thrown errors become Failure(ErrorResponse.Unexpected) values, so the
            // single-argument subscribe below, which has no error handler, only receives results.
            recoverPassUC(email)
                .onErrorResumeNext { throwable -> Single.just(Failure(ErrorResponse.Unexpected(throwable))) }
                .subscribeOn(subscribeScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(result.error)
                        is Success -> ViewState.Content(ResetPasswordResult.ResetEmailSent(email))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { state -> viewState.value = state }
                .addTo(disposables)
        } else {
            // Set directly, so an invalid email must be submitted on the main thread; the use case
            // is not called.
            viewState.value = ViewState.Error(GenericErrorResponse())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops pending subscriptions so a late result cannot update state after clearing.
        disposables.dispose()
    }
}

/**
 * The name the reset-password screen asks Koin for; the module registers ResetPasswordViewModel.
 */
typealias ResetPasswordViewModelImpl = ResetPasswordViewModel
