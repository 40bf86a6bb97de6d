package net.wellavik.planner.multi.auth.activities.auth.model

import java.io.Serializable

import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies

/**
 * Serializable, so every field value, including cookies, must itself be serializable at
 * runtime.
 */
class AuthSession(
    val hasMessage: Boolean,
    val cookies: SessionCookies?,
    val authToken: String?,
    val origin: AuthOrigin,
    val message: String?
): Serializable
