package net.wellavik.planner.multi.auth.activities.auth.register.model

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Errors the register screen shows: a field checked on the device (no cause), or a request's
 * failure, which keeps the use case's error as its cause.
 */
sealed class RegisterError(override val cause: Throwable? = null) : ErrorResponse() {
    class NameError : RegisterError()
    /** Not a valid email, or (with a cause) an account already has it. */
    class EmailError(cause: Throwable? = null) : RegisterError(cause)
    class PasswordError : RegisterError()
    class RoleError : RegisterError()
    class DateError : RegisterError()
    class CountryError : RegisterError()
    class CityError : RegisterError()
    class EmailFormatError(cause: Throwable) : RegisterError(cause)
    class EmailUnexpectedError(cause: Throwable) : RegisterError(cause)
    class CountryListError(cause: Throwable) : RegisterError(cause)
    class RegistrationError(cause: Throwable) : RegisterError(cause)
    class RegisterUserError(cause: Throwable) : RegisterError(cause)
}
