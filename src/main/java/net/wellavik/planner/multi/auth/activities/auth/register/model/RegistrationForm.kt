/*
 * Collects the values a registration screen gathers and maps them onto the domain's
 * RegisterUserInput. Optional extras such as photo, phone, promo code, referrer and source default
 * to null, so callers need to pass only the required fields. toRegisterUserInput is the only way
 * the form reaches the use case, and the caller supplies the gender because the form does not hold
 * one.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.model

import java.io.File

import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole
import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider

class RegistrationForm (
    val name: String,
    val email: String,
    val password: String,
    val date : String,
    val countryId: String,
    val townId: String,
    val regionId: String,
    val role : UserRole?,
    val customerId:String,
    val type : AuthProvider,
    val photo : File? = null,
    val phone : String? = null,
    val address: String? = null,
    val website: String? = null,
    val company: String? = null,
    val newsletter : Boolean,
    val acceptedTerms : Boolean,
    val promoCode: String? = null,
    val referrer: String? = null,
    val source: String? = null
) {

    /**
     * Renames fields for the domain: date becomes weddingDate, townId becomes cityId and regionId
     * becomes cityCountryId. A null gender, or a null role, is sent as an empty string, and
     * nullable extras such as address and phone are passed on as null. The provider is sent by its
     * value string, not its code.
     */
    fun toRegisterUserInput(gender: String?): RegisterUserInput =
        RegisterUserInput(
            userName = this.name,
            userEmail = this.email,
            userPassword = this.password,
            weddingDate = this.date,
            countryId = this.countryId,
            cityId = this.townId,
            cityCountryId = this.regionId,
            role = this.role?.id.orEmpty(),
            address = this.address,
            gender = gender.orEmpty(),
            newsletter = this.newsletter,
            customerId = this.customerId,
            website = this.website,
            company = this.company,
            type = this.type.value,
            phoneNumber = this.phone,
            promoCode = this.promoCode,
            referrer = this.referrer,
            source = this.source
        )
}
