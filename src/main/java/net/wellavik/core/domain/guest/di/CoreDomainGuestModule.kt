package net.wellavik.core.domain.guest.di

import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSourceImpl
import net.wellavik.core.domain.guest.data.repositories.GuestRepositoryImpl
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfo
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfoImpl
import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module of the guest list data: the guest list API (GuestListApi, under apiUrl) through its
 * data source and repository, and the use cases the guest list's screens call.
 */
fun createCoreDomainGuestModule(apiUrl: String, checklistApiUrl: String, network: NetworkManager): Module {
    return module {
        single { RemoteGuestDataSourceImpl(get(), apiUrl, network) } bind RemoteGuestDataSource::class
        single { GuestRepositoryImpl(get()) } bind GuestRepository::class
        factory { GetEventSettingFormInfoImpl(get()) } bind GetEventSettingFormInfo::class
    }
}
