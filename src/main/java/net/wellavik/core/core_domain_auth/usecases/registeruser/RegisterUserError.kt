package net.wellavik.core.core_domain_auth.usecases.registeruser

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class RegisterUserError : ErrorResponse() {
    /**
     * The account could not be created; cause is the originating error.
     */
    class RegisterUserSource(override val cause: Throwable) : RegisterUserError()
}
