package net.wellavik.planner.features.city_search.data

import io.reactivex.Single
import net.wellavik.libraries.base.classes.PojoResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * City search, relative to the onboarding base URL (like the country list).
 */
interface CitySearchApi {

    /**
     * The cities of the country [countryId] whose name matches [query].
     */
    @GET("locations/cities")
    fun searchCities(
        @Query("countryId") countryId: String,
        @Query("query") query: String
    ): Single<Response<PojoResponse<List<RemoteCity>>>>
}
