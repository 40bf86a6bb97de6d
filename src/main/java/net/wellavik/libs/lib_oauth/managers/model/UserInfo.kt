package net.wellavik.libs.lib_oauth.managers.model

/**
 * A social account's profile as the provider hands it over. accessToken is the token the backend
 * checks: the Google ID token or the Facebook access token.
 */
data class UserInfo(
    val id: String?,
    val name: String?,
    val email: String?,
    val avatar: String?,
    val accessToken: String
)
