package net.wellavik.launcher.commons.legacycode.managers.cookies

import java.io.Serializable

/**
 * The session cookies of a signed-in user, as copied between the web view and the app (and passed
 * between activities, hence Serializable).
 */
data class SessionCookies(
    val phpSessionId: String?,
    val uc: String?,
    val userId: String?,
    val userType: String?
) : Serializable
