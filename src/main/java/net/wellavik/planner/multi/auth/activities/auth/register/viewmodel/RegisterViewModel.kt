/*
 * Declares what a registration screen needs from its view model: nullable getter and setter pairs
 * for the user's picks, a LiveData of ViewState for the screen to observe, and calls that
 * validate, check, submit or update a registration. validateRegistration, validateEmail and
 * submitRegistration return nothing, while checkData returns its errors directly.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.viewmodel

import androidx.lifecycle.LiveData

import java.util.Calendar

import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterError
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegistrationField
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegistrationForm

/**
 * The selections (date, city, country, role, provider) may be null until the user picks them.
 */
interface RegisterViewModel{

    fun getDate(): Calendar?
    fun setDate(date: Calendar?)

    fun getCity(): City?
    fun setCity(city: City?)

    fun getCountry(): Country?
    fun setCountry(country: Country?)

    fun getRole(): UserRole?
    fun setRole(role: UserRole?)

    fun getAuthType(): AuthProvider?
    fun setAuthType(authType: AuthProvider?)

    /**
     * Returns a non-null list of roles to pick from, unlike getRole, which gives the current pick
     * or null.
     */
    fun getRoles() : List<UserRole>

    fun getRegionName() : String?

    fun getViewState() : LiveData<ViewState>

    /**
     * Takes the domain ValidateUserRegistrationInput directly, while submitRegistration and
     * updateRegistration take the screen-level RegistrationForm.
     */
    fun validateRegistration(data: ValidateUserRegistrationInput)

    fun validateEmail(email: String)

    /**
     * With no arguments, this checks every RegistrationField value against an empty name, email
     * and password. It returns the errors found, empty when all pass.
     */
    fun checkData(
        fields : Array<RegistrationField> = RegistrationField.values(),
        name : String = "",
        email : String = "",
        password : String = "",
    ): List<RegisterError>

    /**
     * Takes the form plus string context values such as the insert zone, several referrer forms
     * and a guid. pageName and the onDone callback may both be null.
     */
    fun submitRegistration(
        data: RegistrationForm,
        insertZone : String,
        referrer : String,
        referrerUrl : String,
        referrerReduced : String,
        guid : String,
        pageName : String?,
        onDone :(() -> Unit)?
    )

    fun setLoading(completed: Boolean)

    /**
     * photoUri may be null, and the photo is passed separately as a string rather than as a File.
     */
    fun updateRegistration(data: RegistrationForm, photoUri : String?)

    fun setCustomerId(customerId: String?)

    fun setName(name: String?)

    fun setEmail(email: String?)

}
