/*
 * Builds the Koin module for the guest list. The data source, the repository and the GuestLayerApi
 * are singles, so everything that injects GuestRepository shares one GuestRepositoryImpl. The use
 * cases are factories, so each injection gets a new instance. HttpClient is taken from the Koin
 * graph, while apiUrl and the NetworkManager come from the caller's arguments.
 */
package net.wellavik.core.domain.guest.di

import net.wellavik.core.domain.guest.data.datasources.remoteguest.GuestLayerApi
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSourceImpl
import net.wellavik.core.domain.guest.data.repositories.GuestRepositoryImpl
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfo
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfoImpl
import net.wellavik.core.domain.guest.usecases.getlistofguests.GetListOfGuestsUseCase
import net.wellavik.core.domain.guest.usecases.getlistofguests.GetListOfGuestsUseCaseImpl
import net.wellavik.core.domain.guest.usecases.getrsvprequestform.GetRequestFormUseCase
import net.wellavik.core.domain.guest.usecases.guestlayer.showguestlayerlater.ShowGuestLayerLaterUseCase
import net.wellavik.core.domain.guest.usecases.guestlayer.showguestlayerlater.ShowGuestLayerLaterUseCaseImpl
import net.wellavik.core.domain.guest.usecases.getrsvprequestform.GetRequestFormUseCaseImpl
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateUseCase
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateUseCaseImpl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationUseCaseImpl
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageUseCaseImpl
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module of the guest list data: the guest list API (GuestListApi, under apiUrl) through its
 * data source and repository, the use cases the guest list's screens call, and the home's guest layer.
 */
fun createCoreDomainGuestModule(apiUrl: String, checklistApiUrl: String, network: NetworkManager): Module {
    // Koin resolves get() calls only when an instance is asked for, so the order of these
    // declarations does not matter as long as each dependency is declared somewhere in the graph.
    return module {
        // bind makes this single resolvable as RemoteGuestDataSource, which the repository's get()
        // asks for. network is the instance given to this function, not one looked up in Koin.
        single { RemoteGuestDataSourceImpl(get(), apiUrl, network) } bind RemoteGuestDataSource::class
        // get() resolves the RemoteGuestDataSource bound above; bind exposes the result as the
        // GuestRepository the use cases take.
        single { GuestRepositoryImpl(get()) } bind GuestRepository::class
        // get() supplies the shared GuestRepository; a new use case is made on each injection.
        factory { GetEventSettingFormInfoImpl(get()) } bind GetEventSettingFormInfo::class
        // Same wiring as above: the use case receives the shared repository and is made anew each
        // time.
        factory { GetListOfGuestsUseCaseImpl(get()) } bind GetListOfGuestsUseCase::class
        factory { GetRequestFormUseCaseImpl(get()) } bind GetRequestFormUseCase::class
        factory { SendInvitationMessageUseCaseImpl(get()) } bind SendInvitationMessageUseCase::class
        factory { SaveInvitationTemplateUseCaseImpl(get()) } bind SaveInvitationTemplateUseCase::class
        factory { SendInvitationUseCaseImpl(get()) } bind SendInvitationUseCase::class
        // The home's guest layer (tools/guestLayer, under apiUrl).
        single { get<HttpClient>().create(GuestLayerApi::class.java, apiUrl) }
        // Its constructor argument comes from get(), resolved by the type the constructor asks
        // for.
        factory { ShowGuestLayerLaterUseCaseImpl(get()) } bind ShowGuestLayerLaterUseCase::class
    }
}
