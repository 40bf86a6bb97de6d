package net.wellavik.core.core_domain_auth.usecases.validateuserregistration

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ValidateUserRegistrationError : ErrorResponse() {
    /**
     * The form was refused (missing or wrong fields, email taken) or could not be checked.
     */
    class ValidateRegistrationSource(override val cause: Throwable) : ValidateUserRegistrationError()
}
