/*
 * Retrofit declaration that reads the share real wedding card once, wrapped in the shared data
 * envelope.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.ShareWeddingResponse
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET

/** The share real wedding card. */
interface ShareWeddingService {
    @GET("tools/home/shareRealWedding")
    fun shareWedding(): Single<DataResponse<ShareWeddingResponse>>
}
