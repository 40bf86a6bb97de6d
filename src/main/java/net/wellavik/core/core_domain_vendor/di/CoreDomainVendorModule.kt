package net.wellavik.core.core_domain_vendor.di

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSourceImpl
import net.wellavik.core.core_domain_vendor.usecases.addvendor.AddVendorUseCase
import net.wellavik.core.core_domain_vendor.usecases.addvendor.AddVendorUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname.SearchVendorByNameUseCase
import net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname.SearchVendorByNameUseCaseImpl
import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module of the vendors data: the remote data source over the core (apiUrl), tools
 * (checklistApiUrl) and vendors APIs, and the use cases of the vendor search. The vendors screens
 * add their own use cases here as they come in.
 */
fun createCoreDomainVendorModule(apiUrl: String, checklistApiUrl: String, vendorsUrl: Lazy<String>, network: NetworkManager): Module {
    return module {
        single { RemoteVendorDataSourceImpl(get(), apiUrl, checklistApiUrl, vendorsUrl, network) } bind RemoteVendorDataSource::class
        factory { SearchVendorByNameUseCaseImpl(get()) } bind SearchVendorByNameUseCase::class
        factory { AddVendorUseCaseImpl(get()) } bind AddVendorUseCase::class
    }
}
