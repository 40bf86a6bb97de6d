/*
 * Retrofit declarations for the deals card: reading the card, sending a request for chosen deals,
 * and reading how many deals are left, each as a one-shot Single.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.DealsCountData
import net.wellavik.data.network.models.homescreen.DealsRequestData
import net.wellavik.data.network.models.homescreen.DealsResponse
import net.wellavik.data.network.response.DataResponse
import net.wellavik.data.network.response.DefaultResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The deals card, the deals asked for and the count of those left. */
interface DealsService {
    @GET("tools/home/deals")
    fun deals(): Single<DataResponse<DealsResponse>>

    /**
     * This uses the same path as the read above; only the POST method and the body tell the two
     * calls apart.
     */
    @POST("tools/home/deals")
    fun requestDeals(@Body request: DealsRequestData): Single<DefaultResponse>

    @GET("tools/home/deals/count")
    fun dealsCount(): Single<DataResponse<DealsCountData>>
}
