package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/**
 * How the user signs in or up. name() is the provider the auth requests carry in their type field:
 * "" for the email form, "facebook" or "google". trackingName() is the tag the sign-up tracking
 * events add for it ("" for the email form, which adds none).
 */
sealed class SignInMethod {

    abstract fun name(): String

    abstract fun trackingName(): String

    object EmailSignIn : SignInMethod() {
        override fun name() = ""
        override fun trackingName() = ""
    }

    object FacebookSignIn : SignInMethod() {
        override fun name() = "facebook"
        override fun trackingName() = "fb"
    }

    sealed class GoogleSignIn : SignInMethod() {
        override fun name() = "google"
        override fun trackingName() = "google"

        /** The account picker the user opened. */
        object GoogleSignInDefault : GoogleSignIn()

        /**
         * One Tap. With the flag set, only accounts that signed in to the app before are offered
         * (a login); without it, any account on the device (a sign-up).
         */
        class GoogleSignInWithFlag(private val isLogin: Boolean) : GoogleSignIn() {
            fun isEnabled() = isLogin
        }
    }
}
