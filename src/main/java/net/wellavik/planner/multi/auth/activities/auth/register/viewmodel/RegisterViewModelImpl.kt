/*
 * Holds the state of a sign-up form and runs its background calls. Setters keep role, birth date,
 * country, city and names in fields, and checkData checks them locally. The Rx methods fetch
 * countries, validate an email or a registration, register the user and send tracking. Each chain
 * turns exceptions into Failure values through an error mapper, maps the Result through
 * toRegisterError into a ViewState, switches to observeScheduler and writes the single LiveData.
 * The email, registration and register calls first post an in-progress state, so observers see two
 * updates per call. All subscriptions join the delegated disposables, which onCleared disposes.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserError
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailError
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCase
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationError
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCase
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListError
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCase
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking.SendInternalTrackingContract
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.tracking.utils.SignUpTracking
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.libraries.base.extensions.toInt
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterError
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegistrationField
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegistrationForm
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterUiState
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterUiState.Authenticated
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterUiState.Completed
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterUiState.CountriesLoaded
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterUiState.EmailValidated
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterUiState.Saving
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterUiState.ValidatingEmail
import java.util.Calendar

/**
 * subscribeScheduler, observeScheduler and disposables come from RxSubscriberImpl through
 * delegation. clientId may be null and is passed as is into toRegisterUserInput.
 */
internal class RegisterViewModelImpl(
        private val getRoleListUC: GetRoleListUseCase,
        private val getCountryListUC: GetCountryListUseCase,
        private val validateEmailUC: ValidateEmailUseCase,
        private val validateUserRegistrationUC: ValidateUserRegistrationUseCase,
        private val registerUserUC: RegisterUserUseCase,
        private val sendInternalTrackingsUC: SendInternalTrackingContract,
        private val analyticsUtils: TrackingService,
        private val clientId: String?,
        private val flagSystemManager: FeatureFlags
) : ViewModel(), RegisterViewModel, RxSubscriber by RxSubscriberImpl() {
    /**
     * Form state written by the setters, where null means not yet set. checkData reads
     * selectedRole, birthDate, country and city from here rather than from its arguments. Nothing
     * in this class resets them, so they last as long as the ViewModel.
     */
    private var firstName: String? = null
    private var lastName: String? = null
    private var phoneNumber: String? = null
    private var registrationData: AuthProvider? = null
    private var selectedRole: UserRole? = null
    private var birthDate: Calendar? = null
    private var country: Country? = null
    private var city: City? = null

    /**
     * Related to country
     */
    private val countryList: MutableList<Country> = mutableListOf()

    /**
     * Created on first access. LiveData.setValue must run on the main thread, so the synchronous
     * in-progress posts rely on callers being on it. Rx results are written only after
     * observeOn(observeScheduler).
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }


    /**
     * Related to role
     */
    override fun getRoles(): List<UserRole> = getRoleListUC()

    override fun setRole(role: UserRole?) {
        this.selectedRole = role
    }

    override fun getRole(): UserRole? =
            selectedRole

    override fun setName(firstName: String?) {
        this.firstName = firstName
    }

    override fun setCustomerId(lastName: String?) {
        this.lastName = lastName
    }

    override fun setEmail(email: String?) {
        this.phoneNumber = email
    }

    override fun setAuthType(authType: AuthProvider?) {
        this.registrationData = authType
    }

    override fun getAuthType(): AuthProvider? =
            registrationData


    override fun getViewState(): MutableLiveData<ViewState> =
            viewStateLiveData


    /**
     * Emits the country list, served from countryList when it already holds entries and otherwise
     * fetched through getCountryListUC. setNull is passed unchanged into CountriesLoaded. The
     * third argument is true on the cached path and false after a fetch. So the first call
     * fetches, and a call after a successful fetch answers synchronously with no Rx work.
     */
    override fun setLoading(setNull: Boolean) {
        // The let block ends in an assignment and so yields Unit, never null. The elvis fetch
        // therefore runs only when takeIf returns null, that is, when the cache is empty.
        getCountryList()?.takeIf { !it.isNullOrEmpty() }?.let { countries ->
            getViewState().value = ViewState.Content(CountriesLoaded(
                    countries,
                    setNull,
                    true
            ))
        } ?: getCountryListUC(Country::class)
                .onErrorResumeNext(CountryListErrorMapper)
                .subscribeOn(subscribeScheduler)
                .map {
                    return@map when (it) {
                        is Failure -> {
                            // Failures, including exceptions converted by CountryListErrorMapper,
                            // become an Error state. The cache is left untouched, so the next call
                            // fetches again.
                            ViewState.Error(toRegisterError(it.error))

                        }
                        is Success -> {
                            return@map getCountryList().apply {
                                // Clearing before addAll replaces the cached list rather than
                                // appending to it. After a fetch of 3 countries, the cache holds
                                // exactly those 3.
                                clear()
                                addAll(it.value)
                            }.let { countryList ->
                                ViewState.Content(
                                        CountriesLoaded(
                                                countryList,
                                                setNull,
                                                false
                                        )
                                )
                            }
                        }
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    getViewState().value = it
                }
                .addTo(disposables)
    }

    override fun getCountry(): Country? =
            this.country

    override fun setCountry(country: Country?) {
        this.country = country
    }

    override fun getRegionName(): String? =
            this.phoneNumber

    override fun getCity(): City? =
            this.city

    override fun setCity(city: City?) {
        this.city = city
    }

    override fun getDate(): Calendar? =
            birthDate

    override fun setDate(date: Calendar?) {
        birthDate = date
    }

    /**
     * Builds one internal tracking record from the form, the stored city and the referrer data,
     * then sends it. callback runs once the send emits a Result, whether Success or Failure.
     * Nothing is posted to the view state.
     */
    override fun submitRegistration(
        formData: RegistrationForm,
        insertZone: String,
        referrer: String,
        referrerUrl: String,
        referrerReduced: String,
        guid: String,
        pageName: String?,
        callback: (() -> Unit)?
    ) {
        val extraData = SendInternalTrackingsInput.ExtraData(
            insertZone,
            guid,
            referrerUrl,
            referrer,
            referrerReduced,
            pageName.orEmpty()
        )
        // Arguments are positional, so their order must match the Fields constructor. Region and
        // town description come from the city stored with setCity, not from formData. Null phone,
        // role id and city values become empty strings.
        val fields = SendInternalTrackingsInput.Fields(
            guid,
            "",
            formData.acceptedTerms.toInt(),
            formData.acceptedTerms.toInt(),
            "",
            "",
            "",
            formData.name,
            formData.email,
            "",
            getCity()?.region.orEmpty(),
            formData.countryId,
            getCity()?.desc.orEmpty(),
            formData.townId,
            formData.regionId,
            formData.phone.orEmpty(),
            formData.role?.id.orEmpty(),
            formData.newsletter.toInt().toString()
        )
        val input = SendInternalTrackingsInput(
            SendInternalTrackingsInput.SingleTrack(
                "2",
                "1",
                guid,
                extraData,
                fields
            )
        )
        // The subscription is held in disposables, so if the ViewModel is cleared before the send
        // finishes, callback never runs.
        sendInternalTrackingsUC(input)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(ResultActionCallback(callback))
            .addTo(disposables)
    }

    /**
     * Posts Saving synchronously, so the caller must be on the main thread. It then replaces
     * Saving with Completed on Success or a mapped Error on Failure. RegistrationErrorMapper turns
     * a thrown exception into a Failure, so the subscriber still receives an Error state.
     */
    override fun validateRegistration(input: ValidateUserRegistrationInput) {
        getViewState().value = ViewState.Content(Saving)
        validateUserRegistrationUC(input)
                .onErrorResumeNext(RegistrationErrorMapper)
                .subscribeOn(subscribeScheduler)
                .map {
                    return@map when (it) {
                        is Failure -> ViewState.Error(toRegisterError(it.error))
                        is Success -> ViewState.Content(Completed)
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    getViewState().value = it
                }
                .addTo(disposables)
    }

    /**
     * Follows the same shape as validateRegistration, using ValidatingEmail and EmailValidated.
     * toRegisterError tells apart an invalid format, a taken address and other validation
     * failures. For example, an EmailTakenSource failure ends as Error(RegisterError.EmailError).
     */
    override fun validateEmail(email: String) {
        getViewState().value = ViewState.Content(ValidatingEmail)
        validateEmailUC(email)
                .onErrorResumeNext(EmailErrorMapper)
                .subscribeOn(subscribeScheduler)
                .map {
                    return@map when (it) {
                        is Failure -> ViewState.Error(toRegisterError(it.error))
                        is Success -> ViewState.Content(EmailValidated)
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    getViewState().value = it
                }
                .addTo(disposables)
    }

    /**
     * Converts the form with toRegisterUserInput(clientId) and calls registerUserUC. On Success it
     * posts Authenticated with the form's type and the response cookie; on Failure it posts a
     * mapped Error.
     */
    override fun updateRegistration(registrationForm: RegistrationForm, trackingPage: String?) {
        getViewState().value = ViewState.Content(Saving)
        registerUserUC(registrationForm.toRegisterUserInput(clientId), AuthResponse::class)
                .onErrorResumeNext(AuthErrorMapper)
                .subscribeOn(subscribeScheduler)
                .map {
                    when (it) {
                        is Failure -> ViewState.Error(toRegisterError(it.error))
                        is Success -> ViewState.Content(Authenticated(registrationForm.type, it.value.cookie))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { state ->
                    getViewState().value = state
                }.addTo(disposables)
        // The sign-up event is sent at call time, before the registration result arrives and
        // regardless of its outcome.
        analyticsUtils.trackEvent(
                SignUpTracking.signUpFormEvent(trackingPage)
        )
    }

    /**
     * Checks only the fields named in fieldsToCheck and returns errors in a fixed order: name,
     * email, password, role, date, country, city. Array order does not matter, and an empty array
     * gives an empty list. Name, email and password come from the arguments; the rest come from
     * stored state. Example: with NAME and PASSWORD requested, remoteConfigInt 3, name "Al" and
     * password "abc12", the result is [NameError, PasswordError].
     */
    override fun checkData(fieldsToCheck: Array<RegistrationField>, name: String, email: String, password: String): List<RegisterError> {
        val list = emptyList<RegisterError>().toMutableList()
        // The minimum name length is a remote-configured integer. If it is 0 or below, no name can
        // fail this check.
        if (fieldsToCheck.contains(RegistrationField.NAME) && name.length < flagSystemManager.remoteConfigInt) {
            list.add(RegisterError.NameError())
        }

        if (fieldsToCheck.contains(RegistrationField.EMAIL) && !email.isValidEmail()) {
            list.add(RegisterError.EmailError())
        }

        // A password needs at least 6 characters: length 5 fails and length 6 passes.
        if (fieldsToCheck.contains(RegistrationField.PASSWORD) && password.length < 6)
            list.add(RegisterError.PasswordError())

        if (fieldsToCheck.contains(RegistrationField.ROLE) && selectedRole == null)
            list.add(RegisterError.RoleError())

        if (fieldsToCheck.contains(RegistrationField.DATE) && birthDate == null)
            list.add(RegisterError.DateError())

        if (fieldsToCheck.contains(RegistrationField.COUNTRY) && country == null)
            list.add(RegisterError.CountryError())

        if (fieldsToCheck.contains(RegistrationField.CITY) && city == null)
            list.add(RegisterError.CityError())

        return list
    }

    /**
     * Translates domain error sources into the screen's RegisterError types. An error matching
     * none of the branches is returned unchanged. Branches are tested top to bottom, so a value
     * matching two of them takes the first.
     */
    private fun toRegisterError(error: ErrorResponse): ErrorResponse =
            when (error) {
                is ValidateEmailError.EmailInvalidSource -> {
                    RegisterError.EmailFormatError(error)
                }
                is ValidateEmailError.EmailTakenSource -> {
                    RegisterError.EmailError(error)
                }
                is ValidateEmailError.EmailValidationSource -> {
                    RegisterError.EmailUnexpectedError(error)
                }
                is GetCountryListError.CountryListSource -> {
                    RegisterError.CountryListError(error)
                }
                is ValidateUserRegistrationError.ValidateRegistrationSource -> {
                    RegisterError.RegistrationError(error)
                }
                is RegisterUserError.RegisterUserSource -> {
                    RegisterError.RegisterUserError(error)
                }
                else -> {
                    error
                }
            }

    /**
     * Returns the cached list itself, not a copy. setLoading clears and refills it in place, and
     * the cached path hands this same instance to CountriesLoaded.
     */
    private fun getCountryList(): MutableList<Country> =
            countryList


    /**
     * A CompositeDisposable that has been disposed immediately disposes anything added later.
     * Chains started after clearing are therefore cancelled at once.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }


}
