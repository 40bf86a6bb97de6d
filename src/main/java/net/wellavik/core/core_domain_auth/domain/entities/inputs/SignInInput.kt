package net.wellavik.core.core_domain_auth.domain.entities.inputs

/**
 * The sign-in request. Filled from AuthenticateUserInput by field name: an email and password, or
 * a Facebook or Google token, with type naming the method.
 */
class SignInInput(
    val email: String? = null,
    val password: String? = null,
    val userAgent: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val type: String? = null
)
