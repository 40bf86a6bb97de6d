package net.wellavik.planner.multi.auth.activities.resetpassword.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ResetPasswordError : ErrorResponse() {
    /**
     * The email typed is not a valid address; the screen shows it on the email field.
     */
    class GenericErrorResponse(override val cause: Throwable? = null) : ResetPasswordError()
}
