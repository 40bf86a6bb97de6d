/*
 * Declares the Retrofit endpoints for the user profile: a GET and a PATCH on the same path read
 * and update it, and a separate GET fetches the share countdown.
 */
package net.wellavik.core.core_domain_user.data.services

import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdown
import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfile
import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileUpdated
import net.wellavik.libraries.base.classes.PojoResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH

interface UserProfileApi {

    @GET("tools/editFront")
    suspend fun fetchUserProfile(): PojoResponse<RemoteUserProfile>

    /**
     * The PATCH reply is decoded directly, not wrapped in PojoResponse like the two GETs.
     */
    @PATCH("tools/editFront")
    suspend fun updateUserProfile(@Body body: Map<String, @JvmSuppressWildcards Any?>): RemoteUserProfileUpdated

    @GET("tools/main/shareCountdown")
    suspend fun fetchShareCountdown(): PojoResponse<RemoteShareCountdown>
}
