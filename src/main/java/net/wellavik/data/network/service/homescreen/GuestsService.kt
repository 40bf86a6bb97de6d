package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.GuestsAppResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The guests app card, for a device with or without the guests' app. */
interface GuestsService {
    @GET("tools/home/guestsApp")
    fun guestsApp(@Query("installed") installed: Int): Single<DataResponse<GuestsAppResponse>>
}
