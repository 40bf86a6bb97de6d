package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import androidx.annotation.Keep

/**
 * The session a sign-in or sign-up opens, converted by field name from the auth use cases'
 * response. Keep stops shrinking and renaming, so the names still match in minified builds.
 */
@Keep
class AuthResponse(val cookie: Cookie) {
    @Keep
    class Cookie(
        val phpSessionId: String,
        val uc: String,
        val userId: String,
        val userType: String
    )
}
