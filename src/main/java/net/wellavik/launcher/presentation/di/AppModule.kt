package net.wellavik.launcher.presentation.di

import android.app.Application
import kotlin.Lazy
import net.wellavik.data.network.service.homescreen.HomescreenService
import net.wellavik.data.network.service.homescreen.MainService
import net.wellavik.data.network.service.homescreen.ToolsStatsService
import net.wellavik.domain.homescreen.main.MainDataMapper
import net.wellavik.domain.homescreen.main.usecases.GetMainUseCase
import net.wellavik.domain.homescreen.toolsstats.usecases.ToolsStatsUseCase
import net.wellavik.domain.homescreen.toolsstats.usecases.ToolsStatsUseCaseImpl
import net.wellavik.domain.homescreen.vendorteam.usecase.VendorTeamUseCase
import net.wellavik.domain.homescreen.vendorteam.usecase.VendorTeamUseCaseImpl
import net.wellavik.framework.network.RetrofitClientProvider
import net.wellavik.launcher.commons.utils.ClipboardHelper
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin definitions for the home screen cards, their dialogs and the vendor filters. Everything
 * here is resolved lazily, so the order of definitions inside the module does not matter.
 *
 * Both clients arrive as Lazy, so neither is built while the module is being declared. Each
 * one is forced the first time a definition that reads its value is resolved. anonymousApi is
 * only touched when VendorService, or one of the filter casts of it, is first requested.
 */
fun createPresentationModule(
    appContext: Application,
    lazyRestClientHelper: Lazy<RetrofitClientProvider>,
    lazyRestAnonymousClientHelper: Lazy<RetrofitClientProvider>,
): Module {
    // A single here is one instance per Koin container, created on first request. viewModel
    // gives one instance per ViewModelStoreOwner. factory builds a new instance on every
    // request.
    return module {
        // This one ClipboardHelper instance is shared by RegistryCardViewModel and
        // DealsCardViewModel.
        single {
            ClipboardHelper(appContext)
        }

            // Tools Stats
            single {
                ToolsStatsUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(ToolsStatsService::class.java)
                )
            } bind ToolsStatsUseCase::class

            // HomeScreen main data
            single {
                // There is no interface binding here, so it can only be requested by its concrete
                // type. MainDataMapper is created once, together with the use case.
                GetMainUseCase(
                    lazyRestClientHelper.value.retrofitClient().create(MainService::class.java) ,
                    MainDataMapper()
                )
            }

            // Homescreen API
            single {
                lazyRestClientHelper.value.retrofitClient().create(HomescreenService::class.java)
            } bind HomescreenService::class

            //Vendor Team UseCase
            single {
                // get() takes its type from the constructor parameter of VendorTeamUseCaseImpl.
                VendorTeamUseCaseImpl(
                    get()
                )
            } bind VendorTeamUseCase::class

            // Each card view model below is bound to its interface, so screens can request it by
            // that interface and receive this implementation.
            viewModel {
                BaseMvvmViewModel()
            } bind BaseMvvmViewModel::class

            viewModel {
                // Here the bound type is ToolsStatsCardViewModel and the class is the Impl.
                // Requests must use ToolsStatsCardViewModel.
                ToolsStatsCardViewModelImpl(
                    useCase = get(),
                    trackInWebUC = get()
                )
            } bind ToolsStatsCardViewModel::class
    }
}
