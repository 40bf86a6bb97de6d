package net.wellavik.planner.multi.auth.activities.auth.model

import java.io.Serializable

import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieManager2

/**
 * Serializable, so every field value, including cookieManager, must itself be serializable at
 * runtime.
 */
class AuthSession(
    val enabled: Boolean,
    val cookieManager: CookieManager2?,
    val token: String?,
    val origin: AuthOrigin,
    val redirectUrl: String?
): Serializable
