package net.wellavik.core.core_domain_auth.data.entities

/**
 * Body of a failed auth call: the server's reference code (e.g. 26010) and its message.
 */
class RemoteAuthError(
    val code: Int?,
    val message: String?
)
