/*
 * Error types the authenticate-user use case reports, each keeping the original error as its
 * cause.
 */
package net.wellavik.core.core_domain_auth.usecases.authenticateuser

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class AuthenticateUserError : ErrorResponse() {
    class GenericBadRequestError(override val cause: Throwable) : AuthenticateUserError()
    class AccountLockedError(override val cause: Throwable) : AuthenticateUserError()
    class InvalidCredentialsError(override val cause: Throwable) : AuthenticateUserError()
}
