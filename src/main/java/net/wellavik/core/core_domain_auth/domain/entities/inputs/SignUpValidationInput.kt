package net.wellavik.core.core_domain_auth.domain.entities.inputs

/**
 * The registration form to check before signing up. Filled from ValidateUserRegistrationInput by
 * field name.
 */
class SignUpValidationInput(
    val userName: String? = null,
    val userEmail: String? = null,
    val userPassword: String? = null,
    val userBirthDate: String? = null,
    val countryId: String? = null,
    val cityId: String? = null,
    val cityCountryId: String? = null,
    val role: String? = null,
    val authType: String? = null,
    val newsletter: Boolean? = null,
    val userAgent: String? = null
)
