/*
 * Defines the closed set of onboarding events, so a `when` over CountryEvent can cover every case
 * without an `else` branch. Data classes carry results, such as the country list or a social
 * account's user info; objects stand for states with no payload.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import net.wellavik.libs.lib_oauth.managers.model.UserInfo

sealed class CountryEvent {
    /**
     * Both subclasses override the two properties with the same values they pass up, so code that
     * matches only on AuthSuccess can read authType and cookies without knowing which subclass it
     * has.
     */
    sealed class AuthSuccess(
        open val authType: SignInMethod,
        open val cookies: AuthResponse.Cookie
    ) : CountryEvent() {
        data class LoggedIn(
            override val authType: SignInMethod,
            override val cookies: AuthResponse.Cookie
        ) : AuthSuccess(authType, cookies)

        data class Registered(
            override val authType: SignInMethod,
            override val cookies: AuthResponse.Cookie
        ) : AuthSuccess(authType, cookies)
    }

    data class PasswordRecovered(val email : String) : CountryEvent()
    object EmailValidated : CountryEvent()

    data class CountriesReceived(
        val countries : List<Country>,
        val calledAtStart: Boolean,
        val fromMemory: Boolean
    ) : CountryEvent()

    data class SocialAccountNotRegistered(
        val userInfo: UserInfo,
        val authType: SignInMethod
    ) : CountryEvent()

    data class WaitingAuth(
        val authType: SignInMethod
    ) : CountryEvent()

    object EmailValidating : CountryEvent()

    object RegistrationLoading : CountryEvent()

    object RegistrationValidated : CountryEvent()

    object Idle : CountryEvent()

    object Completed : CountryEvent()
}
