/*
 * Turns the remote country records into domain Country objects, and passes any failure through
 * unchanged.
 */
package net.wellavik.core.core_domain_locations.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_locations.data.datasources.RemoteLocationsDataSource
import net.wellavik.core.core_domain_locations.domain.entities.Country
import net.wellavik.core.core_domain_locations.domain.repositories.LocationsRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

class LocationsRepositoryImpl(
    private val remoteDataSource: RemoteLocationsDataSource
) : LocationsRepository {

    /**
     * A country missing its id or name is left out; missing code and URL become empty text.
     */
    override fun getCountries(): Single<Result<List<Country>, CustomError>> =
        remoteDataSource.getCountries().map { result ->
            when (result) {
                is Failure -> result
                is Success -> Success(result.value.mapNotNull { remote ->
                    val id = remote.id ?: return@mapNotNull null
                    // Example: the record {id "7", code null, desc "Spain", url null} becomes
                    // Country("7", "", "Spain", ""). The same record with desc null is dropped.
                    val desc = remote.desc ?: return@mapNotNull null
                    // The remaining countries keep the order of the server's list.
                    Country(id, remote.code.orEmpty(), desc, remote.url.orEmpty())
                })
            }
        }
}
