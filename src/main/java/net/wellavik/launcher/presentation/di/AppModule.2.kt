package net.wellavik.launcher.presentation.di

import android.app.Application
import kotlin.Lazy
import net.wellavik.data.network.service.homescreen.ProfileService
import net.wellavik.data.network.service.vendors.VendorFilterService
import net.wellavik.data.network.service.vendors.VendorService
import net.wellavik.domain.homescreen.profile.usecases.SaveBackgroundPhotoUseCase
import net.wellavik.domain.homescreen.profile.usecases.SaveWeddingDateUseCase
import net.wellavik.domain.vendors.filters.VendorFilterDataSource
import net.wellavik.domain.vendors.filters.VendorFilterHelper
import net.wellavik.domain.vendors.filters.VendorFilterManager
import net.wellavik.domain.vendors.filters.VendorFilterPreferences
import net.wellavik.domain.vendors.filters.VendorFilterRepository
import net.wellavik.domain.vendors.filters.VendorFilterStateStore
import net.wellavik.framework.network.RetrofitClientProvider
import net.wellavik.launcher.presentation.vendors.filters.expanded.ExpandedVendorFilterViewModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.ExpandedFilterModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin definitions for the home screen cards, their dialogs and the vendor filters. Everything
 * here is resolved lazily, so the order of definitions inside the module does not matter.
 */
object AppModule {

    /**
     * Both clients arrive as Lazy, so neither is built while the module is being declared. Each
     * one is forced the first time a definition that reads its value is resolved. anonymousApi is
     * only touched when VendorService, or one of the filter casts of it, is first requested.
     */
    fun createAppModule(
        app: Application,
        api: Lazy<RetrofitClientProvider>,
        anonymousApi: Lazy<RetrofitClientProvider>,
    ): Module {
        // A single here is one instance per Koin container, created on first request. viewModel
        // gives one instance per ViewModelStoreOwner. factory builds a new instance on every
        // request.
        return module {
            // anonymous client
            single {
                // This is the only definition built from anonymousApi. The filter entries below
                // all cast this same single, so VendorFilterDataSource, VendorFilterStateStore,
                // VendorFilterRepository and VendorFilterPreferences are one object. That object
                // must implement all four.
                anonymousApi.value.retrofitClient.b(VendorService::class.java)
            } bind VendorService::class

            // Filter DataSource
            single { get<VendorService>() as VendorFilterDataSource }

            // Filter State Store
            single { get<VendorService>() as VendorFilterStateStore }

            single {
                // Unlike VendorService, this filter client is built from api, not anonymousApi.
                // Its VendorFilterService is created inline and is not registered, so only this
                // manager holds it.
                VendorFilterManager(
                    api.value.retrofitClient.b(VendorFilterService::class.java),
                    VendorFilterHelper()
                )
            }

            // The cast runs when this definition is resolved. If the VendorService instance does
            // not implement VendorFilterRepository, the request fails with ClassCastException
            // there, not when the module is loaded.
            single { get<VendorService>() as VendorFilterRepository }

            // Same cast rule as above; this returns the same object as VendorFilterRepository.
            single { get<VendorService>() as VendorFilterPreferences }

            // Save Wedding Date UseCase
            single {
                SaveWeddingDateUseCase(
                    get() as ProfileService
                )
            }

            // Save Background Photo UseCase
            single {
                SaveBackgroundPhotoUseCase(
                    get() as ProfileService
                )
            }

            // Vendor filters
            viewModel {
                // vendorService receives the VendorFilterManager built on api.
                // sharedPreferencesService and vendorFilterPreferences both receive the anonymous
                // VendorService instance. Each view model owner gets its own ExpandedFilterModel,
                // so selections held there are not shared between owners.
                ExpandedVendorFilterViewModel(
                    app = app,
                    trackingService = get(),
                    featureFlags = get(),
                    vendorService = get() as VendorFilterManager,
                    sharedPreferencesService = get() as VendorFilterRepository,
                    filterModel = ExpandedFilterModel(), // fresh instance
                    vendorFilterPreferences = get() as VendorFilterPreferences
                )
            }
        }
    }
}
