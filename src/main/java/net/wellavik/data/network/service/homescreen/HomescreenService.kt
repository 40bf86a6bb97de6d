/*
 * Retrofit declaration that reads the vendor team card; its body parses straight into VendorData,
 * with no data envelope.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.VendorData
import retrofit2.http.GET

/** The vendor team card. */
interface HomescreenService {
    @GET("tools/home/vendorManager")
    fun vendorManager(): Single<VendorData>
}
