package net.wellavik.core.core_domain_auth.usecases.validateuserregistration

import androidx.annotation.Keep

/**
 * The registration form to check. authType is the social token when signing up with one.
 */
@Keep
class ValidateUserRegistrationInput(
    val userName: String,
    val userEmail: String,
    val userPassword: String,
    val userBirthDate: String,
    val countryId: String,
    val cityId: String,
    val cityCountryId: String,
    val role: String,
    val authType: String?,
    val newsletter: Boolean,
    val userAgent: String
)
