/*
 * Retrofit declaration that reads the guest list card once; the counts arrive inside the shared
 * data envelope.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.GuestListResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET

/** The guest list card: the guests' counts. */
interface GuestListService {
    @GET("tools/home/guestList")
    fun guestList(): Single<DataResponse<GuestListResponse>>
}
