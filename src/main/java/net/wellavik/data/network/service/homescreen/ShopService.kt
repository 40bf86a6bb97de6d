/*
 * Retrofit declaration that reads the shop card once, wrapped in the shared data envelope.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.ShopResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET

/** The shop card. */
interface ShopService {
    @GET("tools/home/shop")
    fun shop(): Single<DataResponse<ShopResponse>>
}
