/*
 * Retrofit declarations for the keep searching card. Both read the same path: one call is plain
 * and the other is narrowed by the thumb and category query parameters.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.KeepSearchingResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The keep searching card. */
interface KeepSearchingService {
    @GET("tools/home/keepSearching")
    fun searchedVendors(): Single<DataResponse<KeepSearchingResponse>>

    @GET("tools/home/keepSearching")
    fun searchByThumbAndCategory(
        @Query("thumbId") thumbId: String,
        @Query("categoryId") categoryId: String
    ): Single<DataResponse<KeepSearchingResponse>>
}
