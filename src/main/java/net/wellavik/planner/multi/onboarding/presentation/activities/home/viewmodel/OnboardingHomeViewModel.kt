/*
 * Drives the onboarding screen: it loads countries, validates email and registration data,
 * registers users, recovers passwords and signs in by email, Google or Facebook. Every operation
 * follows one pattern. A use case or auth manager Single has thrown errors turned into Failure
 * values by a mapper object, and the Result is mapped to a ViewState. That ViewState is written to
 * the single LiveData returned by getViewState. Social and email sign-ins all pass through
 * performAuthentication. It first records facebookToken, googleToken and authType;
 * onSocialUserInfo and registerUser later read them when a social account still has to register.
 * All subscriptions go into disposables, which onCleared clears.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserError
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPassUseCase
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserError.RegisterUserSource
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailError
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCase
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationError.ValidateRegistrationSource
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCase
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListError.CountryListSource
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCase
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthError.GoogleLoginErrorMarker
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthError.GoogleLoginSource
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthResponse
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.AccountLockedMapped
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.CountryListError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.EmailInvalidError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.EmailTakenError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.EmailValidationError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.EmptyEmailError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.GenericBadRequestMapped
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.GoogleSignInError.GoogleAccountConflictError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.GoogleSignInError.GoogleLoginError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.RegistrationError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.RegistrationValidationError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError.ShortPasswordError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.WaitingAuth
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.AuthSuccess.LoggedIn
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.AuthSuccess.Registered
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.CountriesReceived
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.EmailValidated
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.EmailValidating
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.PasswordRecovered
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.RegistrationLoading
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.RegistrationValidated
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent.SocialAccountNotRegistered
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod.EmailSignIn
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod.FacebookSignIn
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod.GoogleSignIn
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod.GoogleSignIn.GoogleSignInDefault
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod.GoogleSignIn.GoogleSignInWithFlag
import net.wellavik.planner.multi.onboarding.usecases.dontshowonboardingagain.DontShowOnboardingAgainUseCase

/**
 * Subscriptions made here are added to disposables and use subscribeScheduler for work and
 * observeScheduler for delivery, except observeConsentScript, which names its schedulers directly.
 */
class OnboardingHomeViewModel(
  private val facebookManager: FacebookAuthManager,
  private val googleManager: GoogleAuthManager,
  private val authenticateUserUC: AuthenticateUserUseCase,
  private val recoverPassUC: RecoverPassUseCase,
  private val validateEmailUC: ValidateEmailUseCase,
  private val getRoleListUC: GetRoleListUseCase,
  private val getCountryListUC: GetCountryListUseCase,
  private val validateUserRegistrationUC: ValidateUserRegistrationUseCase,
  private val registerUserUC: RegisterUserUseCase,
  private val dontShowOnboardingAgainUC: DontShowOnboardingAgainUseCase,
  private val clientId: String?,
  private val analyticsUtils: TrackingService,
  private val consentManager: ConsentController,
  private val flagSystemManager: FeatureFlags
) : ViewModel(), OnboardingHomeActions,
  RxSubscriber by RxSubscriberImpl() {

  /**
   * Set from the sign-in input in performAuthentication and cleared by resetState.
   */
  override var facebookToken: String? = null
  override var googleToken: String? = null
  /**
   * Filled only from the Facebook profile in onSocialUserInfo, and cleared by resetState.
   */
  override var userId: String? = null
  /**
   * Written by performAuthentication before the request, because onSocialUserInfo chooses its
   * branch by this value and registerUser reports it in Registered.
   */
  override var authType: SignInMethod = SignInMethod.EmailSignIn
  override var selectedIndex: Int? = null
  override var pendingIndex: Int? = null
  override var isLoading: Boolean = false

  /**
   * Starts as ViewState.Waiting. Each flow writes its outcome here, so the latest write decides
   * what the screen shows.
   */
  private val viewStateLiveData by lazy { MutableLiveData<ViewState>(ViewState.Waiting()) }
  /**
   * Cache for loadCountries and getCountry. It is refilled in place, so the same list object is
   * handed to every CountriesReceived.
   */
  private val countries: MutableList<Country> by lazy { mutableListOf<Country>() }

  /**
   * The flag is read once, at construction, so a flag changing later does not start or stop
   * consent observation.
   */
  init {
    if (flagSystemManager.goldenTicketDefaultEnabled) {
      observeConsentScript()
    }
  }

  override fun getViewState(): MutableLiveData<ViewState> = viewStateLiveData

  /**
   * When the cache holds entries, it emits them at once with the third argument true and makes no
   * request; with three cached countries, a second call just re-emits those three.
   */
  override fun loadCountries(forceList: Boolean) {
    countries
      .takeIf { it.isNotEmpty() }
      ?.let { viewStateLiveData.value = ViewState.Content(CountriesReceived(it, forceList, true)) }
      ?: run {
        // A forced reload skips the Loading state, so the screen keeps showing its current content
        // until the list arrives.
        if (!forceList) {
          postLoading()
        }
        // The mapper turns a thrown error into Failure(CountryListSource), which mapError below
        // turns into CountryListError.
        getCountryListUC(Country::class)
          .onErrorResumeNext(CountryListErrorMapper)
          .subscribeOn(subscribeScheduler)
          .map<ViewState> {
            when (it) {
              is Failure -> ViewState.Error(mapError(it.error))
              is Success -> {
                // Clearing before addAll keeps a repeated fetch from appending duplicates to the
                // cache.
                countries.apply {
                  clear()
                  addAll(it.value)
                }
                // The false flag marks the list as freshly fetched rather than served from the
                // cache.
                ViewState.Content(CountriesReceived(countries, forceList, false))
              }
            }
          }
          .observeOn(observeScheduler)
          .subscribe { state -> this.viewStateLiveData.value = state }
          .addTo(disposables)
      }
  }

  /**
   * Returns null for a negative or out-of-range index; with three countries, index 3 gives null
   * and index 2 gives the last one.
   */
  override fun getCountry(index: Int): Country? = countries.takeIf { list ->
    index >= 0 && list.size > index
  }?.get(index)

  /**
   * Answers synchronously from the use case, without touching the view state.
   */
  override fun getRoles(): List<UserRole> = getRoleListUC()

  /**
   * setValue is used before the request starts, so this must be called on the main thread, as
   * LiveData requires.
   */
  override fun registerUser(input: RegisterUserInput) {
    viewStateLiveData.value = ViewState.Content(RegistrationLoading)
    registerUserUC(input, AuthResponse::class)
      .onErrorResumeNext(RegisterUserErrorMapper)
      .subscribeOn(subscribeScheduler)
      .map<ViewState> {
        // Registered carries the current authType, so a registration that follows a social sign-in
        // attempt reports that social method.
        when (it) {
          is Failure -> ViewState.Error(mapError(it.error))
          is Success -> ViewState.Content(Registered(authType, it.value.cookie))
        }
      }
      .observeOn(observeScheduler)
      .subscribe { state -> this.viewStateLiveData.value = state }
      .addTo(disposables)
  }

  /**
   * postLoading uses postValue, so Loading may reach observers after a quick result; the success
   * state echoes the email that was passed in.
   */
  override fun recoverPassword(email: String) {
    postLoading()
    recoverPassUC(email)
      .onErrorResumeNext(RecoverPasswordErrorMapper)
      .subscribeOn(subscribeScheduler)
      .map<ViewState> {
        when (it) {
          is Failure -> ViewState.Error(mapError(it.error))
          is Success -> ViewState.Content(PasswordRecovered(email))
        }
      }
      .observeOn(observeScheduler)
      .subscribe { state -> this.viewStateLiveData.value = state }
      .addTo(disposables)
  }

  /**
   * Shows RegistrationLoading first, then RegistrationValidated or a RegistrationValidationError
   * produced through mapError.
   */
  override fun validateRegistration(input: ValidateUserRegistrationInput) {
    viewStateLiveData.value = ViewState.Content(RegistrationLoading)
    validateUserRegistrationUC(input)
      .onErrorResumeNext(ValidateRegistrationErrorMapper)
      .subscribeOn(subscribeScheduler)
      .map<ViewState> {
        when (it) {
          is Failure -> ViewState.Error(mapError(it.error))
          is Success -> ViewState.Content(RegistrationValidated)
        }
      }
      .observeOn(observeScheduler)
      .subscribe { state -> this.viewStateLiveData.value = state }
      .addTo(disposables)
  }

  /**
   * Shows EmailValidating first; taken, invalid or failed checks are mapped by mapError to their
   * onboarding error types.
   */
  override fun validateEmail(email: String) {
    viewStateLiveData.value = ViewState.Content(EmailValidating)
    validateEmailUC(email)
      .onErrorResumeNext(ValidateEmailErrorMapper)
      .subscribeOn(subscribeScheduler)
      .map<ViewState> {
        when (it) {
          is Failure -> ViewState.Error(mapError(it.error))
          is Success -> ViewState.Content(EmailValidated)
        }
      }
      .observeOn(observeScheduler)
      .subscribe { state -> this.viewStateLiveData.value = state }
      .addTo(disposables)
  }

  /**
   * The success path starts performAuthentication from doOnSuccess, so its state comes from that
   * second subscription; this subscriber handles only Failure.
   */
  override fun loginWithGoogle() {
    postContent(WaitingAuth(GoogleSignInDefault))
    googleManager
      .login()
      .onErrorResumeNext(GoogleLoginErrorMapper)
      .subscribeOn(subscribeScheduler)
      .doOnSuccess {
        if (it is Success) {
          val userInfo = it.value
          val googleToken = userInfo.accessToken
          val authMethodType = GoogleSignInDefault
          val authUserInput =
            AuthenticateUserInput(userAgent = clientId, googleToken = googleToken, type = authMethodType.name())
          performAuthentication(authUserInput, authMethodType, userInfo)
        }
      }
      .observeOn(observeScheduler)
      .subscribe {
        if (it is Failure) {
          postError(mapError(it.error))
        }
      }
      .addTo(disposables)
  }

  /**
   * Does nothing at all, posting no state, unless navigationV2Enabled is set.
   */
  override fun loginWithGoogleIfEnabled(googleLogin: Boolean) {
    if (flagSystemManager.navigationV2Enabled) {
      googleManager
        .loginWithOneTap(googleLogin)
        .onErrorResumeNext(GoogleUserInfoErrorMapper)
        .subscribeOn(subscribeScheduler)
        .doOnSuccess {
          if (it is Success) {
            val authMethodType = GoogleSignInWithFlag(googleLogin)
            val userInfo = it.value
            val googleToken = userInfo.accessToken
            val authUserInput =
              AuthenticateUserInput(userAgent = clientId, googleToken = googleToken, type = authMethodType.name())
            performAuthentication(authUserInput, authMethodType, userInfo)
          }
        }
        .observeOn(observeScheduler)
        .subscribe {
          // A GoogleLoginErrorMarker becomes GoogleAccountConflictError carrying the googleLogin
          // flag; a Failure with a null error posts nothing.
          if (it is Failure) {
            it.error?.let { error ->
              postError(
                if (error is GoogleLoginErrorMarker) {
                  GoogleAccountConflictError(googleLogin, error)
                } else {
                  mapError(error)
                }
              )
            }
          }
        }
        .addTo(disposables)
    }
  }

  /**
   * Facebook emits only a token, so performAuthentication gets null user info; the profile is
   * fetched later by onSocialUserInfo if the account is unknown.
   */
  override fun loginWithFacebook() {
    postContent(WaitingAuth(FacebookSignIn))
    facebookManager
      .login()
      .onErrorResumeNext(FacebookLoginErrorMapper)
      .subscribeOn(subscribeScheduler)
      .doOnSuccess {
        if (it is Success) {
          val token = it.value
          val authMethod = FacebookSignIn
          val authUserInput =
            AuthenticateUserInput(userAgent = clientId, facebookToken = token, type = authMethod.name())
          performAuthentication(authUserInput, authMethod, null)
        }
      }
      .observeOn(observeScheduler)
      .subscribe { if (it is Failure) postError(mapError(it.error)) }
      .addTo(disposables)
  }

  /**
   * Only forwards the credentials to googleManager when navigationV2Enabled is set; it posts no
   * view state.
   */
  override fun loginWithEmail(email: String, password: String) {
    if (flagSystemManager.navigationV2Enabled)
      googleManager.signIn(email, password)
  }

  /**
   * Credentials are checked locally before any request; for example, "abc" with "12345" posts
   * MultipleErrors with both EmptyEmailError and ShortPasswordError.
   */
  override fun signIn(email: String, password: String) {
    val errors = validateCredentials(email, password)
    if (errors.isEmpty()) {
      val authMethod = EmailSignIn
      postContent(WaitingAuth(authMethod))
      val authUserInput =
        AuthenticateUserInput(email = email, password = password, userAgent = clientId, type = authMethod.name())
      performAuthentication(authUserInput, authMethod, null)
    } else {
      viewStateLiveData.postValue(ViewState.MultipleErrors(errors))
    }
  }

  /**
   * Common sign-in path. It resets earlier auth state, stores the new method and tokens,
   * authenticates, and maps the outcome to LoggedIn or an error.
   */
  private fun performAuthentication(
    input: AuthenticateUserInput,
    authMethod: SignInMethod,
    userInfo: UserInfo?
  ) {
    // Resetting first and then storing makes sure onSocialUserInfo and registerUser see only this
    // attempt's tokens and method, never those of an earlier one.
    resetState()
    facebookToken = input.facebookToken
    googleToken = input.googleToken
    authType = authMethod

    // The first mapper turns a thrown request error into Failure(Unexpected) before doOnSuccess
    // inspects the Result.
    authenticateUserUC.authenticate(input, AuthResponse::class)
      .onErrorResumeNext(AuthenticateErrorMapper)
      .doOnSuccess {
        // Invalid credentials on a social login means the user still has to register
        if (it is Failure && it.error is AuthenticateUserError.InvalidCredentialsError) {
          // Runs inside doOnSuccess, so anything it throws is caught by the fallback mapper on the
          // next operator.
          onSocialUserInfo(userInfo)
        }
      }
      .onErrorResumeNext(AuthenticateFallbackErrorMapper)
      .subscribeOn(subscribeScheduler)
      .map<ViewState> {
        when (it) {
          is Failure -> ViewState.Error(
            if (it.error is GoogleLoginErrorMarker && authMethod is GoogleSignInWithFlag) {
              GoogleAccountConflictError(authMethod.isEnabled(), it.error!!)
            } else {
              mapError(it.error)
            }
          )

          is Success -> {
            // After an email login succeeds with navigationV2Enabled, the same credentials are
            // forwarded to googleManager, but only when both are non-empty.
            if (authMethod is EmailSignIn && flagSystemManager.navigationV2Enabled) {
              input.email.also { newEmail ->
                input.password.also { newPass ->
                  if (!newEmail.isNullOrEmpty() && !newPass.isNullOrEmpty())
                    googleManager.signIn(newEmail, newPass)
                }
              }
            }
            // The cookie from AuthResponse travels with LoggedIn so the view can use the
            // authenticated session.
            ViewState.Content(LoggedIn(authMethod, it.value.cookie))
          }
        }
      }
      .observeOn(observeScheduler)
      .subscribe { state -> this.viewStateLiveData.value = state }
      .addTo(disposables)
  }

  /**
   * Returns every problem found rather than stopping at the first, so the screen can mark both
   * fields together.
   */
  private fun validateCredentials(email: String, password: String): ArrayList<OnboardingError> {
    val errors = arrayListOf<OnboardingError>()

    // Any address rejected by isValidEmail is reported as EmptyEmailError, whether it is blank or
    // malformed.
    if (!email.isValidEmail())
      errors.add(EmptyEmailError())

    // Six characters is the minimum: "12345" fails and "123456" passes.
    if (password.length < 6)
      errors.add(ShortPasswordError())

    return errors
  }

  override fun skipOnboarding() {
    dontShowOnboardingAgainUC()
  }

  /**
   * Clears only the auth fields; selectedIndex, pendingIndex and isLoading are left as they are.
   */
  override fun resetState() {
    facebookToken = null
    userId = null
    googleToken = null
    authType = EmailSignIn
  }

  /**
   * Called when authentication reports invalid credentials. For social methods it tells the view
   * the account still needs registering, using authType from performAuthentication.
   */
  private fun onSocialUserInfo(socialUserInfo: UserInfo?) {
    when (val authMethod = authType) {
      is FacebookSignIn -> {
        // Facebook sign-in supplies no profile, so it is fetched here, and its id is kept in
        // userId for registration.
        facebookManager.getUserInfo()
          .onErrorResumeNext(FacebookUserInfoErrorMapper)
          .subscribeOn(subscribeScheduler)
          .map<ViewState> {
            when (it) {
              is Failure -> ViewState.Error(mapError(it.error))
              is Success -> {
                userId = it.value.id
                ViewState.Content(SocialAccountNotRegistered(it.value, authType))
              }
            }
          }
          .observeOn(observeScheduler)
          .subscribe { state -> this.viewStateLiveData.postValue(state) }
          .addTo(disposables)
      }

      is GoogleSignIn -> {
        // Google supplies its profile at login; requireNotNull throws when it is absent, and the
        // fallback mapper turns that into a Failure.
        viewStateLiveData.postValue(
          ViewState.Content(
            SocialAccountNotRegistered(
              requireNotNull(socialUserInfo),
              authType
            )
          )
        )
      }

      else -> {
        // Only Facebook and Google sign-ins are handled; any other method throws, and
        // performAuthentication's fallback mapper catches it.
        throw IllegalArgumentException("$authMethod is not social")
      }
    }
  }

  /**
   * postValue allows calls from any thread; the value reaches observers on the main thread later.
   */
  fun postContent(content: Any?) {
    viewStateLiveData.postValue(ViewState.Content(content))
  }

  fun postLoading() {
    viewStateLiveData.postValue(ViewState.Loading)
  }

  private fun postError(th: Throwable) {
    viewStateLiveData.postValue(ViewState.Error(th))
  }

  /**
   * Clearing disposables stops every pending request and the consent subscription, so no state is
   * written after the view model is gone.
   */
  override fun onCleared() {
    super.onCleared()
    disposables.clear()
  }

  /**
   * Wraps known domain errors in the onboarding error types the screen understands; anything
   * unmatched, such as InvalidCredentialsError, is returned unchanged.
   */
  private fun mapError(errorResponse: ErrorResponse): ErrorResponse {
    return when (errorResponse) {
      is AuthenticateUserError.AccountLockedError -> AccountLockedMapped(errorResponse)
      is AuthenticateUserError.GenericBadRequestError -> GenericBadRequestMapped(errorResponse)
      is ValidateEmailError.EmailTakenSource -> EmailTakenError(errorResponse)
      is ValidateEmailError.EmailInvalidSource -> EmailInvalidError(errorResponse)
      is ValidateEmailError.EmailValidationSource -> EmailValidationError(errorResponse)
      is ValidateRegistrationSource -> RegistrationValidationError(errorResponse)
      is RegisterUserSource -> RegistrationError(errorResponse)
      is CountryListSource -> CountryListError(errorResponse)
      is GoogleLoginSource -> GoogleLoginError(errorResponse)
      else -> errorResponse
    }
  }

  /**
   * Each non-empty script from the consent subject is sent to the tracking service, followed by
   * startTracking; empty scripts are ignored. It is added to disposables, so onCleared ends it.
   */
  fun observeConsentScript() {
    consentManager.javascriptSubject
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { script: String ->
        if (script.isNotEmpty()) {
          Log.d("OneTrustPlanner", "Setting Consent Javascript from Onboarding to Tracking Webview: $script")
          analyticsUtils.trackEvent(script)
          analyticsUtils.startTracking()
        }
      }
      .addTo(disposables)
  }
}
