/*
 * Sign-in input whose fields all default to null; @Keep stops R8 or ProGuard from removing or
 * renaming it.
 */
package net.wellavik.core.core_domain_auth.usecases.authenticateuser

import androidx.annotation.Keep

@Keep
class AuthenticateUserInput(
    val email: String? = null,
    val password: String? = null,
    val userAgent: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val type: String? = null
)
