/*
 * Retrofit declaration that reads the dresses card once, with the card wrapped in the shared data
 * envelope.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.DressesResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET

/** The dresses card. */
interface DressesService {
    @GET("tools/home/dresses")
    fun dresses(): Single<DataResponse<DressesResponse>>
}
