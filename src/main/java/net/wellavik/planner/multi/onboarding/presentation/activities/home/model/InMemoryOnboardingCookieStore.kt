/*
 * Holds the security cookie in memory only; it starts as null.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

class InMemoryOnboardingCookieStore : OnboardingCookieStore {
    override var securityCookie: AuthResponse.Cookie? = null
}
