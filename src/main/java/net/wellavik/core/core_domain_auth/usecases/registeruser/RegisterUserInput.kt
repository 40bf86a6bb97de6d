package net.wellavik.core.core_domain_auth.usecases.registeruser

import androidx.annotation.Keep
import java.io.File

/**
 * A new account's form, from the onboarding and auth sign-up screens. authType is the social token
 * when signing up with one, type the provider ("" for email, "google", "facebook"). Dates are
 * "dd/MM/yyyy". photo (the avatar) is sent as a picture, not as a form field.
 */
@Keep
class RegisterUserInput(
    val userName: String,
    val userLastName: String? = null,
    val userEmail: String,
    val userPassword: String,
    val userBirthDate: String? = null,
    val weddingDate: String? = null,
    val countryId: String,
    val cityId: String,
    val cityCountryId: String,
    val role: String,
    val authType: String? = null,
    val type: String? = null,
    val userAgent: String? = null,
    val newsletter: Boolean,
    val budget: Int? = null,
    val attendees: Int? = null,
    val userToken: String? = null,
    val deviceId: String? = null,
    val language: String? = null,
    val avatarUrl: String? = null,
    val trackingSignupOrigin: String? = null,
    val phoneNumber: String? = null,
    val address: String? = null,
    val gender: String? = null,
    val customerId: String? = null,
    val website: String? = null,
    val company: String? = null,
    val promoCode: String? = null,
    val referrer: String? = null,
    val source: String? = null,
    @Transient val photo: File? = null
)
