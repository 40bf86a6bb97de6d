/*
 * Builds the Koin module for locations: the data source, the repository and the country list use
 * case. Each is a single, bound to its interface and resolved by type through get().
 */
package net.wellavik.core.core_domain_locations.di

import net.wellavik.core.core_domain_locations.data.datasources.RemoteLocationsDataSource
import net.wellavik.core.core_domain_locations.data.datasources.RemoteLocationsDataSourceImpl
import net.wellavik.core.core_domain_locations.data.repositories.LocationsRepositoryImpl
import net.wellavik.core.core_domain_locations.domain.repositories.LocationsRepository
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCase
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCaseImpl
import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * baseUrl must end in "/"; only the HttpClient comes from the graph.
 */
fun createCoreDomainLocationsModule(
    baseUrl: String,
    networkManager: NetworkManager
) = module {
    // baseUrl and networkManager are captured when the module is built, so the single that Koin
    // creates later still uses those values.
    single { RemoteLocationsDataSourceImpl(get(), baseUrl, networkManager) } bind RemoteLocationsDataSource::class
    single { LocationsRepositoryImpl(get()) } bind LocationsRepository::class
    single { GetCountryListUseCaseImpl(get()) } bind GetCountryListUseCase::class
}
