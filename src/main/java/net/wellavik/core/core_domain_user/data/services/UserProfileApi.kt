package net.wellavik.core.core_domain_user.data.services

import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdown
import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfile
import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileUpdated
import net.wellavik.libraries.base.classes.PojoResponse
import retrofit2.http.a
import retrofit2.http.f
import retrofit2.http.n

interface UserProfileApi {

    @f("tools/editFront")
    suspend fun fetchUserProfile(): PojoResponse<RemoteUserProfile>

    @n("tools/editFront")
    suspend fun updateUserProfile(@a body: Map<String, @JvmSuppressWildcards Any>): RemoteUserProfileUpdated

    @f("tools/main/shareCountdown")
    suspend fun fetchShareCountdown(): PojoResponse<RemoteShareCountdown>
}
