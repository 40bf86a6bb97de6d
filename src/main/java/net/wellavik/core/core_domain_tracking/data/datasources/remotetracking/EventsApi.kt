/*
 * Declares a Retrofit call that posts one event to a path relative to the client's base URL,
 * sending experiment, value and type as form-encoded fields.
 */
package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface EventsApi {

    @POST("mobile/events")
    @FormUrlEncoded
    fun sendEvent(
        @Field("experiment") experiment: String,
        @Field("value") value: String,
        @Field("type") type: String
    ): Single<Response<Void>>
}
