package net.wellavik.libs.lib_oauth.managers.google

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Errors of the Google sign-in. One Tap errors carry GoogleLoginErrorMarker, because One Tap opens
 * by itself and its failures are not shown as errors; errors of a sign-in the user started carry
 * GoogleLoginSource.
 */
sealed class GoogleAuthError : ErrorResponse() {

    interface GoogleLoginErrorMarker

    interface GoogleLoginSource

    /** The user backed out of the account picker. */
    object Cancelled : GoogleAuthError()

    class SignInFailed(override val cause: Throwable? = null) : GoogleAuthError(), GoogleLoginSource

    /** The user closed the One Tap sheet. */
    class OneTapClosed(override val cause: Throwable? = null) : GoogleAuthError(), GoogleLoginErrorMarker

    /** One Tap could not offer an account, e.g. none is signed in on the device. */
    class OneTapFailed(override val cause: Throwable? = null) : GoogleAuthError(), GoogleLoginErrorMarker
}
