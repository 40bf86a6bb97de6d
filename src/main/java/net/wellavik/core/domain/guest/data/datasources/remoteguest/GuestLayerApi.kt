/*
 * Retrofit endpoints that read the guest layer info, write it back as a JSON body, or defer it;
 * each request is sent only when its Single is subscribed.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest

import io.reactivex.Single

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.libraries.base.classes.PojoResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface GuestLayerApi {
    @GET("tools/guestLayer")
    fun getGuestLayerInfo(): Single<Response<PojoResponse<RemoteGuestLayerInfoEntity>>>

    @PUT("tools/guestLayer")
    fun updateGuestLayer(
        @Body info: RemoteGuestLayerInfoInput
    ): Single<Response<Void>>

    /**
     * Deferral uses a GET, and with a Void body only the status code carries the outcome.
     */
    @GET("tools/showGuestLayerLater")
    fun postponeGuestLayer(): Single<Response<Void>>
}
