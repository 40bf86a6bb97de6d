/*
 * Retrofit declaration that reads the registry card once, wrapped in the shared data envelope.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.RegistryResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET

/** The registry card. */
interface RegistryService {
    @GET("tools/home/registry")
    fun registry(): Single<DataResponse<RegistryResponse>>
}
