package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.MainData
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The home's main data: user, countdown, alerts, menu and the list of cards. */
interface MainService {
    @GET("tools/main")
    fun main(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Single<MainData>
}
