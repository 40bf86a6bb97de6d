/*
 * Retrofit description of the country list endpoint; the Response wrapper lets callers see a
 * non-2xx answer as a value.
 */
package net.wellavik.core.core_domain_locations.data.services

import io.reactivex.Single
import net.wellavik.core.core_domain_locations.data.entities.RemoteCountry
import net.wellavik.libraries.base.classes.PojoResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * Location calls, relative to the onboarding base URL.
 */
interface LocationsApi {

    @GET("locations/countries")
    fun getCountries(): Single<Response<PojoResponse<List<RemoteCountry>>>>
}
