package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * The errors the onboarding screens tell apart. The form checks carry no cause; the others wrap
 * the domain error they were mapped from as their cause.
 */
sealed class OnboardingError(override val cause: Throwable? = null) : ErrorResponse() {

    /** The login email is empty or not an address. */
    class EmptyEmailError : OnboardingError()

    /** The login password has fewer than 6 characters. */
    class ShortPasswordError : OnboardingError()

    /** Too many wrong passwords: the account is locked. */
    class AccountLockedMapped(cause: Throwable) : OnboardingError(cause)

    /** The sign-in request was refused for another reason. */
    class GenericBadRequestMapped(cause: Throwable) : OnboardingError(cause)

    /** An account already has the email. */
    class EmailTakenError(cause: Throwable) : OnboardingError(cause)

    /** The email is not a valid address. */
    class EmailInvalidError(cause: Throwable) : OnboardingError(cause)

    /** The email could not be checked. */
    class EmailValidationError(cause: Throwable) : OnboardingError(cause)

    /** The registration form was refused. */
    class RegistrationValidationError(cause: Throwable) : OnboardingError(cause)

    /** The account could not be created. */
    class RegistrationError(cause: Throwable) : OnboardingError(cause)

    /** The country list could not be loaded. */
    class CountryListError(cause: Throwable) : OnboardingError(cause)

    sealed class GoogleSignInError(cause: Throwable) : OnboardingError(cause) {

        /** The Google sign-in the user started failed. */
        class GoogleLoginError(cause: Throwable) : GoogleSignInError(cause)

        /**
         * One Tap ended without an account (closed, or none to offer). isLogin is the One Tap
         * flag it was opened with.
         */
        class GoogleAccountConflictError(val isLogin: Boolean, cause: Throwable) : GoogleSignInError(cause)
    }
}
