package net.wellavik.planner.multi.auth.activities.auth.login.model

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider

/**
 * Every error carries an optional cause, which defaults to null for the errors raised by local
 * validation.
 */
sealed class LoginError : ErrorResponse() {
    /**
     * Indicates the user informed an invalid email.
     */
    class InvalidEmailError(override val cause: Throwable? = null) : LoginError()

    /**
     * Indicates that an error occurred when authenticating the user.
     */
    class AuthenticationError(override val cause: Throwable?) : LoginError()

    /**
     * Indicates the user informed a password shorter than 6 characters
     */
    class ShortPasswordError(override val cause: Throwable? = null) : LoginError()

    /**
     * Raised when a Google or Facebook login succeeds but the backend rejects the credentials;
     * carries the provider's user info.
     */
    class SocialSignUpRequired(val userInfo: UserInfo, val authType: AuthProvider, override val cause: Throwable? = null) : LoginError()

    class NetworkError(override val cause: Throwable?) : LoginError()
}
