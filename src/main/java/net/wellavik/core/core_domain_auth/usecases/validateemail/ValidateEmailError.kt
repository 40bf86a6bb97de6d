package net.wellavik.core.core_domain_auth.usecases.validateemail

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Why an email can't be used to sign up. Each case keeps the originating error as its cause.
 */
sealed class ValidateEmailError : ErrorResponse() {
    /** An account already has the email. */
    class EmailTakenSource(override val cause: Throwable) : ValidateEmailError()

    /** The email is not a valid address. */
    class EmailInvalidSource(override val cause: Throwable) : ValidateEmailError()

    /** The check itself failed. */
    class EmailValidationSource(override val cause: Throwable) : ValidateEmailError()
}
