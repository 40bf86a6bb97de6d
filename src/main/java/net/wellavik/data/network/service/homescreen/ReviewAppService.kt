/*
 * Retrofit declarations that read the review app card and post the couple's answer to the same
 * path.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.ReviewAppAnswerData
import net.wellavik.data.network.models.homescreen.ReviewAppResponse
import net.wellavik.data.network.response.DataResponse
import net.wellavik.data.network.response.DefaultResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The review app card and its answers. */
interface ReviewAppService {
    @GET("tools/home/reviewApp")
    fun reviewApp(): Single<DataResponse<ReviewAppResponse>>

    /**
     * The reply is the plain DefaultResponse, with no card data in it.
     */
    @POST("tools/home/reviewApp")
    fun answer(@Body answer: ReviewAppAnswerData): Single<DefaultResponse>
}
