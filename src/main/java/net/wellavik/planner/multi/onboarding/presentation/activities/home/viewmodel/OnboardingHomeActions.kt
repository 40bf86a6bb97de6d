package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod

interface OnboardingHomeActions {
    var facebookToken: String?
    var googleToken: String?
    /**
     * The Facebook user id, set when a Facebook sign-in finds no account; null otherwise.
     */
    var userId: String?
    var authType: SignInMethod
    /**
     * Null means no country is chosen.
     */
    var selectedIndex: Int?
    /**
     * Null leaves the role unset.
     */
    var pendingIndex: Int?
    /**
     * While true, the screens drop the user's taps.
     */
    var isLoading: Boolean

    fun getViewState(): LiveData<ViewState>
    fun getRoles(): List<UserRole>

    /**
     * Returns null when no country has the index, so callers must handle a miss.
     */
    fun getCountry(id: Int): Country?
    /**
     * Login, registration and validation take their input as parameters.
     */
    fun loadCountries(forceList: Boolean)
    fun signIn(email: String, password: String)
    fun loginWithEmail(email: String, password: String)
    fun loginWithGoogle()
    fun loginWithGoogleIfEnabled(googleLogin: Boolean)
    fun loginWithFacebook()
    fun recoverPassword(email: String)
    fun validateEmail(email: String)
    fun registerUser(parameters: RegisterUserInput)
    fun validateRegistration(parameters: ValidateUserRegistrationInput)
    fun skipOnboarding()
    fun resetState()
}
