/*
 * Runs Google, Facebook and email logins and reports each step as ViewState values on one lazily
 * created LiveData. Every login first posts LoginStarted. A provider login then passes its token
 * to authenticateUser, which calls the use case and posts LoginSucceeded or an error. When a
 * social token gets invalid credentials, the provider profile is also posted inside a
 * SocialSignUpRequired error. Private mapper objects turn thrown errors into Failure values, and
 * every subscription is kept in disposables until onCleared.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserError
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.launcher.tracking.utils.LoginTrackingScripts
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthError
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthError
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.classes.ViewState.MultipleErrors
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.auth.activities.auth.login.model.LoginError
import net.wellavik.planner.multi.auth.activities.auth.login.model.LoginState
import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse

class LoginViewModel(
    private val facebookManager: FacebookAuthManager,
    private val googleManager: GoogleAuthManager,
    private val authenticateUserUC: AuthenticateUserUseCase,
    private val email: String?,
    private val analyticsUtils: TrackingService
) : ViewModel(), LoginActions, RxSubscriber by RxSubscriberImpl() {

    /**
     * Created on first access by LiveDataFactory. It holds null after a cancelled social login,
     * which clears the earlier LoginStarted state.
     */
    override val viewState: MutableLiveData<ViewState> by lazy(LiveDataFactory)

    override fun loginWithGoogle(activity: Activity) {
        postContent(LoginState.LoginStarted(AuthProvider.GOOGLE))
        // GoogleLoginErrorMapper turns thrown errors into Failure(Unexpected). On Success the
        // access token and UserInfo go to authenticateUser, which subscribes separately and posts
        // the outcome itself, so the subscriber below only reacts to Failure.
        googleManager.login()
            .onErrorResumeNext(GoogleLoginErrorMapper)
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { result ->
                when (result) {
                    is Success -> authenticateUser(
                        AuthenticateUserInput(
                            googleToken = result.value.accessToken,
                            email = email,
                            type = AuthProvider.GOOGLE.value
                        ),
                        userInfo = result.value
                    )
                    else -> Unit
                }
            }
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> {
                        // A cancelled Google login posts null instead of an error; any other
                        // failure is posted as ViewState.Error.
                        if (result.error is GoogleAuthError.Cancelled)
                            viewState.postValue(null)
                        else
                            postError(result.error)
                    }
                    else -> Unit
                }
            }.addTo(disposables)
    }

    override fun loginWithFacebook(activity: Activity) {
        postContent(LoginState.LoginStarted(AuthProvider.FACEBOOK))
        // This is the same flow as Google, but the Single carries only a token string, so no
        // UserInfo reaches authenticateUser. On invalid credentials the profile is fetched
        // afterwards by fetchFacebookUserInfo.
        facebookManager.login()
            .onErrorResumeNext(FacebookTokenErrorMapper)
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { result ->
                when (result) {
                    is Success -> authenticateUser(
                        AuthenticateUserInput(
                            facebookToken = result.value,
                            email = email,
                            type = AuthProvider.FACEBOOK.value
                        )
                    )
                    else -> Unit
                }
            }
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> {
                        if (result.error is FacebookAuthError.Cancelled)
                            viewState.postValue(null)
                        else
                            postError(result.error)
                    }
                    else -> Unit
                }
            }.addTo(disposables)
    }

    /**
     * Calls the use case and writes the outcome to viewState. userInfo is read only for GOOGLE.
     * Unlike the posts elsewhere, the final state is assigned with setValue, which LiveData allows
     * only on the main thread.
     */
    private fun authenticateUser(
        input: AuthenticateUserInput,
        userInfo: UserInfo? = null
    ) {
        // Maps the input's type string back to a provider and falls back to EMAIL when none
        // matches. For example, AuthProvider.GOOGLE.value resolves to GOOGLE.
        val type = AuthProvider.values().firstOrNull { it.value == input.type } ?: AuthProvider.EMAIL

        // Errors thrown by the use case become Failure(Unexpected) here, so they reach the map
        // below like any other failure.
        authenticateUserUC.authenticate(input, AuthResponse::class)
            .onErrorResumeNext(AuthErrorMapper)
            .doOnSuccess { result ->
                when {
                    // Invalid credentials for a social token add a SocialSignUpRequired post.
                    // Facebook first fetches the profile, and Google reuses the UserInfo it
                    // already has. The Failure still continues to the map, which also emits it as
                    // an Error state.
                    result is Failure && result.error is AuthenticateUserError.InvalidCredentialsError -> when (type) {
                        AuthProvider.FACEBOOK -> fetchFacebookUserInfo()
                        // If userInfo is null, requireNotNull throws here.
                        // AuthResponseErrorMapper, placed after this step, turns that exception
                        // into Failure(Unexpected).
                        AuthProvider.GOOGLE -> viewState.postValue(
                            ViewState.Error(
                                LoginError.SocialSignUpRequired(
                                    requireNotNull(userInfo),
                                    AuthProvider.GOOGLE
                                )
                            )
                        )
                        else -> Unit
                    }
                }
            }
            .onErrorResumeNext(AuthResponseErrorMapper)
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(wrapAuthError(result.error))
                    is Success -> ViewState.Content(LoginState.LoginSucceeded(type, result.value.cookie))
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
            }.addTo(disposables)
    }

    /**
     * Disposes every subscription added through addTo. A disposed CompositeDisposable also
     * disposes anything added to it later.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * When validation finds problems, this posts MultipleErrors and stops. Otherwise it starts an
     * EMAIL login and tracks the event with source. also returns its non-null receiver, so the run
     * block executes only for an empty error list.
     */
    override fun loginWithEmail(email: String, password: String, source: String?) {
        validateCredentials(email, password)
            .takeIf(ArrayList<LoginError>::isNotEmpty)
            ?.let(::MultipleErrors)
            ?.also(viewState::postValue)
            ?: run {
                val authType = AuthProvider.EMAIL
                postContent(LoginState.LoginStarted(authType))
                // The constructor's email is passed as the third argument, after the typed email
                // and password.
                authenticateUser(AuthenticateUserInput(email, password, this.email, type = authType.value))
                // Tracking happens as soon as the request starts, not after it succeeds.
                analyticsUtils.trackEvent(LoginTrackingScripts.loginLayerEvent(source))
            }

    }

    /**
     * Checks both fields independently, so both errors can be returned, email first. For example,
     * a valid email with password "12345" (length 5) yields only ShortPasswordError, while
     * "123456" passes. An empty list means the credentials are valid.
     */
    private fun validateCredentials(email: String, password: String): ArrayList<LoginError> {
        val errors: ArrayList<LoginError> = ArrayList()
        if (!email.isValidEmail()) {
            errors.add(LoginError.InvalidEmailError())
        }
        if (password.length < 6) {
            errors.add(LoginError.ShortPasswordError())
        }
        return errors
    }

    /**
     * GenericBadRequestError becomes AuthenticationError and AccountLockedError becomes
     * NetworkError, each keeping the original as cause. Every other error passes through
     * unchanged.
     */
    private fun wrapAuthError(response: ErrorResponse) = when (response) {
        is AuthenticateUserError.GenericBadRequestError -> LoginError.AuthenticationError(response)
        is AuthenticateUserError.AccountLockedError -> LoginError.NetworkError(response)
        else -> response
    }

    /**
     * Both outcomes are posted as errors: a fetched profile becomes SocialSignUpRequired for
     * FACEBOOK, and a failure goes through wrapAuthError.
     */
    private fun fetchFacebookUserInfo() {
        facebookManager.getUserInfo()
            .onErrorResumeNext(FacebookUserInfoErrorMapper)
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(wrapAuthError(result.error))
                    is Success -> ViewState.Error(LoginError.SocialSignUpRequired(result.value, AuthProvider.FACEBOOK))
                }
            }
            .observeOn(observeScheduler)
            .subscribe(viewState::postValue)
            .addTo(disposables)
    }

    /**
     * postValue lets these helpers run from any thread. Observers receive the value later on the
     * main thread, and only the latest of several quick posts is delivered.
     */
    private fun postContent(content: Any) {
        viewState.postValue(ViewState.Content(content))
    }

    private fun postError(error: Throwable) {
        viewState.postValue(ViewState.Error(error))
    }

    /**
     * Passed to lazy as its initializer, so the LiveData is built once, on the first read of
     * viewState.
     */
    private object LiveDataFactory : () -> MutableLiveData<ViewState> {
        override fun invoke() = MutableLiveData<ViewState>()
    }

    /**
     * Each mapper object below turns any Throwable into a successful Single of
     * Failure(ErrorResponse.Unexpected). This means the subscribe lambdas, which have no error
     * handler, receive failures as values.
     */
    private object AuthErrorMapper : Function<Throwable, SingleSource<out Result<AuthResponse, ErrorResponse>>> {
        override fun apply(exception: Throwable): SingleSource<Result<AuthResponse, ErrorResponse>> {
            val unexpected = ErrorResponse.Unexpected(exception)
            return Single.just(Failure(unexpected))
        }
    }

    private object GoogleLoginErrorMapper : Function<Throwable, SingleSource<out Result<UserInfo, ErrorResponse>>> {
        override fun apply(throwable: Throwable): SingleSource<out Result<UserInfo, ErrorResponse>> {
            val unexpected = ErrorResponse.Unexpected(throwable)
            return Single.just(Failure(unexpected))
        }
    }

    private object FacebookTokenErrorMapper : Function<Throwable, SingleSource<out Result<String, ErrorResponse>>> {
        override fun apply(throwable: Throwable): SingleSource<out Result<String, ErrorResponse>> {
            val unexpected = ErrorResponse.Unexpected(throwable)
            return Single.just(Failure(unexpected))
        }
    }

    private object FacebookUserInfoErrorMapper : Function<Throwable, SingleSource<out Result<UserInfo, ErrorResponse>>> {
        override fun apply(throwable: Throwable): SingleSource<out Result<UserInfo, ErrorResponse>> {
            val unexpected = ErrorResponse.Unexpected(throwable)
            return Single.just(Failure(unexpected))
        }
    }

    private object AuthResponseErrorMapper : Function<Throwable, SingleSource<out Result<AuthResponse, ErrorResponse>>> {
        override fun apply(exception: Throwable) =
            Single.just<Result<AuthResponse, ErrorResponse>>(Failure(ErrorResponse.Unexpected(exception)))
    }

}
