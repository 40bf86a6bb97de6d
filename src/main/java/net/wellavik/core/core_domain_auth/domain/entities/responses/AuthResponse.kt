/*
 * Auth result holding a session cookie whose four values Gson reads from either camel-case keys or
 * their alternate upper-case names.
 */
package net.wellavik.core.core_domain_auth.domain.entities.responses

import com.google.gson.annotations.SerializedName

class AuthResponse(
    val cookie: Cookie
) {
    class Cookie(
        @SerializedName("phpSessionId", alternate = ["PHPSESSID"])
        val phpSessionId: String,

        @SerializedName("uc", alternate = ["UC"])
        val uc: String,

        @SerializedName("userId", alternate = ["USER_ID"])
        val userId: String,

        @SerializedName("userType", alternate = ["USER_TIPO"])
        val userType: String
    )
}
