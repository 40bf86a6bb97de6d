/*
 * Fetches the country list over Retrofit through a LocationsApi built by the shared HttpClient,
 * and wraps the answer in a Result after checking NetworkManager first.
 */
package net.wellavik.core.core_domain_locations.data.datasources

import io.reactivex.Single
import net.wellavik.core.core_domain_locations.data.entities.RemoteCountry
import net.wellavik.core.core_domain_locations.data.services.LocationsApi
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient

class RemoteLocationsDataSourceImpl(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val networkManager: NetworkManager
) : RemoteLocationsDataSource {

    private fun locationsApi(): LocationsApi = httpClient.create(LocationsApi::class.java, baseUrl)

    /**
     * Without a connection no request is made. An answer without its response field is NotFound;
     * a failed one is mapped by its HTTP status.
     */
    override fun getCountries(): Single<Result<List<RemoteCountry>, CustomError>> =
        if (networkManager.isConnected()) {
            // Connectivity is read when getCountries is called, not when the Single is subscribed.
            locationsApi().getCountries().map { response ->
                if (response.isSuccessful) {
                    // The list sits inside the response wrapper, and an empty list still counts as
                    // Success.
                    response.body()?.response?.let { Success(it) } ?: Failure(NotFound())
                } else {
                    // Unlike the auth calls, this one does not parse the error body. Only the HTTP
                    // status picks the CustomError, and the raw body, or null when there is none,
                    // becomes the message.
                    Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
                }
            }
        } else {
            Single.just(Failure(NoInternet()))
        }
}
