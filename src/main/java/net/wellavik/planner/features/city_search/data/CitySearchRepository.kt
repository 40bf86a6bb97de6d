/*
 * Fetches the cities for a country and query and turns the server answer into a Result. Errors
 * thrown by the call or during the mapping come back as a Failure value, not as a Single error.
 */
package net.wellavik.planner.features.city_search.data

import io.reactivex.Single
import java.io.IOException
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.planner.features.city_search.models.City

interface CitySearchRepository {
    fun searchCities(countryId: String, query: String): Single<Result<List<City>, CustomError>>
}

/**
 * Asks the server; a call that cannot reach it is NoInternet, an answer without its response
 * field is NotFound and a failed answer is mapped by its HTTP status. Cities missing their id or
 * name are left out.
 */
class CitySearchRepositoryImpl(
    private val httpClient: HttpClient,
    private val baseUrl: String
) : CitySearchRepository {

    /**
     * A new API proxy from HttpClient on each search, bound to the base URL the module passes in.
     */
    private fun api(): CitySearchApi = httpClient.create(CitySearchApi::class.java, baseUrl)

    override fun searchCities(countryId: String, query: String): Single<Result<List<City>, CustomError>> =
        api().searchCities(countryId, query)
            .map<Result<List<City>, CustomError>> { response ->
                if (response.isSuccessful) {
                    // Cities with a null id or name are dropped, so three cities with one nameless
                    // give a Success of two. An empty list stays a Success.
                    response.body()?.response?.let { cities -> Success(cities.mapNotNull { it.toCity() }) }
                        ?: Failure(NotFound())
                } else {
                    // The status code picks the error through toCustomError, with the error body's
                    // text as the cause's message.
                    Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
                }
            }
            .onErrorReturn { error ->
                Failure(if (error is IOException) NoInternet(error) else Unexpected(error))
            }

    private fun RemoteCity.toCity(): City? {
        // Id and name are required; the region id and name default to empty text.
        val id = id ?: return null
        val desc = desc ?: return null
        return City(id, desc, region.orEmpty(), regionDesc.orEmpty())
    }
}
