package net.wellavik.libs.lib_oauth.managers.facebook

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class FacebookAuthError : ErrorResponse() {

    /** The user backed out of the Facebook login. */
    object Cancelled : FacebookAuthError()

    class LoginFailed(override val cause: Throwable? = null) : FacebookAuthError()

    /** There is no Facebook session, or its profile could not be read. */
    class UserInfoFailed(override val cause: Throwable? = null) : FacebookAuthError()
}
