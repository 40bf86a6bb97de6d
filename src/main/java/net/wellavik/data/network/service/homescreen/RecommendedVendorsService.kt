/*
 * Retrofit declarations for the recommended vendors card: one call is unfiltered and one is
 * narrowed by thumb and category.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.RecommendedVendorsResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The recommended vendors card. */
interface RecommendedVendorsService {
    @GET("tools/home/recommendedVendors")
    fun recommendedVendors(): Single<DataResponse<RecommendedVendorsResponse>>

    /**
     * Overload of the call above on the same path; Kotlin picks it when the two query arguments
     * are passed.
     */
    @GET("tools/home/recommendedVendors")
    fun recommendedVendors(
        @Query("thumbId") thumbId: String,
        @Query("categoryId") categoryId: String
    ): Single<DataResponse<RecommendedVendorsResponse>>
}
