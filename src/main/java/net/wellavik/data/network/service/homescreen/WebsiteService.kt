/*
 * Retrofit declaration that reads the wedding website card, parsed straight into WebsitesData with
 * no envelope.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.WebsitesData
import retrofit2.http.GET

/** The wedding website card. */
interface WebsiteService {
    @GET("tools/home/website")
    fun website(): Single<WebsitesData>
}
