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
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterField
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegistrationForm

/**
 * Nearly every member is nullable, so implementations must handle null for dates, selections, form
 * data and callbacks.
 */
interface RegisterViewModel{

    var date: Calendar?

    var city: City?

    var country: Country?

    var role: UserRole?

    var authType: AuthProvider?

    val roles : List<UserRole>?

    val regionName : String?

    val viewState : LiveData<ViewState>?

    fun validateRegistration(data: ValidateUserRegistrationInput?)

    /**
     * With no arguments, this checks every RegisterField value against an empty name, email and
     * password. It returns the errors found, or null.
     */
    fun checkData(
        fields : Array<RegisterField>? = RegisterField.values(),
        name : String? = "",
        email : String? = "",
        password : String? = "",
    ): List<RegisterError>?

    fun submitRegistration(
        data: RegistrationForm?,
        name : String?,
        email : String?,
        password : String?,
        countryId : String?,
        city:String?,
        region : String?,
        onDone :(() -> Unit)?
    )

    fun setLoading(completed: Boolean)

    fun updateRegistration(data: RegistrationForm?, photoUri : String?)

    fun setCustomerId(customerId: String?)

    fun setName(name: String?)

    fun setEmail(email: String?)

    fun setPassword(password: String?)

}
