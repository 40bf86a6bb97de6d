/*
 * Builds the Basic Authorization header value from the user and password that KaluesProvider
 * supplies.
 */
package net.wellavik.framework.network

import android.util.Base64
import net.wellavik.planner.cpp.KaluesProvider

object BasicAuth {

    /**
     * Both values are read once, on first access to the object.
     */
    private val user               = KaluesProvider.apiAuthUser()
    private val password           = KaluesProvider.apiAuthPwd()

    /** Header value `"Basic " + Base64(user:password)` for the `Authorization` header. */
    @JvmStatic
    fun authorizationHeader(): String {
        val credentials = "$user:$password"
        // NO_WRAP keeps the Base64 output on one line, which the header value needs.
        return "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
    }
}
