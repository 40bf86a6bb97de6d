package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthType
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country

interface OnboardingHomeActions {
    fun getViewState(): LiveData<ViewState>
    fun setLoading(loading: Boolean)
    fun clearError()
    fun resetForm()
    fun updateName(firstName: String, lastName: String)
    /**
     * Null leaves the guest count unset.
     */
    fun setGuestCount(count: Int?)
    fun setTermsAccepted(accepted: Boolean)
    fun isTermsAccepted(): Boolean
    fun setMarketingOptIn(optIn: Boolean)
    /**
     * Null means no country is chosen, matching the nullable getCountryId.
     */
    fun setCountryId(id: Int?)
    fun setEmail(email: String)
    fun setPassword(password: String)
    fun getEmail(): String
    fun getCountryId(): Int?
    fun getRoles(): List<UserRole>
    fun getFirstName(): String
    fun getLastName(): String

    /**
     * Returns null when no country matches the id, so callers must handle a miss.
     */
    fun getCountry(id: Int): Country?
    fun getAuthType(): AuthType?
    fun onContinueClick()
    /**
     * Login, registration and validation take their input as parameters, unlike the form setters
     * above.
     */
    fun loadCountries()
    fun login(email: String, password: String)
    fun registerUser(parameters: RegisterUserInput)
    fun validateRegistration(parameters: ValidateUserRegistrationInput)
}
