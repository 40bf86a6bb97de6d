/*
 * Declares a Retrofit call that posts internal trackings as one form field, trackings, which holds
 * a single string that is already encoded.
 */
package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface InternalTrackingApi {

    @POST("trace/internalTracking.php")
    @FormUrlEncoded
    fun sendInternalTrackings(
        @Field("trackings") trackings: String
    ): Single<Response<Void>>
}
