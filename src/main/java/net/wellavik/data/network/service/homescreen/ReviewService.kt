package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.ReviewResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET

/** The review card: the next hired vendor to rate. */
interface ReviewService {
    @GET("tools/home/reviewVendor")
    fun review(): Single<DataResponse<ReviewResponse>>
}
