/*
 * Abstracts where the onboarding security cookie is kept; null means none is stored.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

interface OnboardingCookieStore {
    var securityCookie: AuthResponse.Cookie?
}
