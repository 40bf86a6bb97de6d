package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.ContestResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET

/** The couples' contest shown with the tools stats. */
interface ContestService {
    @GET("tools/home/contest")
    fun contest(): Single<DataResponse<ContestResponse>>
}
