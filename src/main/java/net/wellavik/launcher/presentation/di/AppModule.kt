/*
 * Builds the home screen's Koin graph: Retrofit proxies from the authenticated client feed use
 * cases, and the use cases feed the card, home screen and dialog view models. A few services are
 * singles of their own that several consumers share, while most are created inside the one use
 * case that wraps them. Card actions and card lists come from factories that take their
 * collaborators as call parameters. The four vendor filter interfaces registered by cast all
 * resolve to the one VendorService proxy of the anonymous client. Tracking, feature flag and user
 * data lookups rely on other loaded modules.
 */
package net.wellavik.launcher.presentation.di

import android.app.Application
import kotlin.Lazy
import net.wellavik.data.network.service.homescreen.ChecklistService
import net.wellavik.data.network.service.homescreen.ContestService
import net.wellavik.data.network.service.homescreen.DealsService
import net.wellavik.data.network.service.homescreen.DressesService
import net.wellavik.data.network.service.homescreen.GuestListService
import net.wellavik.data.network.service.homescreen.GuestsService
import net.wellavik.data.network.service.homescreen.KeepSearchingService
import net.wellavik.data.network.service.homescreen.ProfileService
import net.wellavik.data.network.service.homescreen.RecommendedVendorsService
import net.wellavik.data.network.service.homescreen.RegistryService
import net.wellavik.data.network.service.homescreen.ReviewAppService
import net.wellavik.data.network.service.homescreen.ReviewService
import net.wellavik.data.network.service.homescreen.ShareWeddingService
import net.wellavik.data.network.service.homescreen.ShopService
import net.wellavik.data.network.service.homescreen.WebsiteService
import net.wellavik.domain.homescreen.checklist.usecases.getchecklist.GetChecklistRepository
import net.wellavik.domain.homescreen.checklist.usecases.getchecklist.GetChecklistRepositoryImpl
import net.wellavik.domain.homescreen.checklist.usecases.updatetask.UpdateTaskRepository
import net.wellavik.domain.homescreen.checklist.usecases.updatetask.UpdateTaskRepositoryImpl
import net.wellavik.domain.homescreen.contest.usecase.ContestUseCase
import net.wellavik.domain.homescreen.contest.usecase.ContestUseCaseImpl
import net.wellavik.domain.homescreen.deals.usecase.DealsCountUseCase
import net.wellavik.domain.homescreen.deals.usecase.DealsCountUseCaseImpl
import net.wellavik.domain.homescreen.deals.usecase.DealsUseCase
import net.wellavik.domain.homescreen.deals.usecase.DealsUseCaseImpl
import net.wellavik.domain.homescreen.dresses.usecase.DressesUseCase
import net.wellavik.domain.homescreen.dresses.usecase.DressesUseCaseImpl
import net.wellavik.domain.homescreen.guest.usecase.GuestUseCase
import net.wellavik.domain.homescreen.guest.usecase.GuestUseCaseImpl
import net.wellavik.domain.homescreen.guestlist.usecase.GuestListUseCase
import net.wellavik.domain.homescreen.guestlist.usecase.GuestListUseCaseImpl
import net.wellavik.domain.homescreen.keepsearchingvendors.usecase.KeepSearchingVendorsRepository
import net.wellavik.domain.homescreen.keepsearchingvendors.usecase.KeepSearchingVendorsRepositoryImpl
import net.wellavik.data.network.service.homescreen.HomescreenService
import net.wellavik.data.network.service.homescreen.MainService
import net.wellavik.data.network.service.homescreen.ToolsStatsService
import net.wellavik.domain.homescreen.main.MainDataMapper
import net.wellavik.domain.homescreen.main.usecases.GetMainUseCase
import net.wellavik.domain.homescreen.profile.usecases.GetEditProfileUseCase
import net.wellavik.domain.homescreen.profile.usecases.UpdateProfileUseCase
import net.wellavik.domain.homescreen.profile.usecases.UploadProfileAvatarImageUseCase
import net.wellavik.domain.homescreen.profile.usecases.UploadProfileCoverImageUseCase
import net.wellavik.domain.homescreen.recommendedvendors.usecase.RecommendedVendorsUseCase
import net.wellavik.domain.homescreen.recommendedvendors.usecase.RecommendedVendorsUseCaseImpl
import net.wellavik.domain.homescreen.registry.usecases.RegistryUseCase
import net.wellavik.domain.homescreen.registry.usecases.RegistryUseCaseImpl
import net.wellavik.domain.homescreen.review.usecases.ReviewUseCase
import net.wellavik.domain.homescreen.review.usecases.ReviewUseCaseImpl
import net.wellavik.domain.homescreen.reviewapp.usecase.ReviewAppUseCase
import net.wellavik.domain.homescreen.reviewapp.usecase.ReviewAppUseCaseImpl
import net.wellavik.domain.homescreen.sharewedding.usecase.ShareWeddingUseCase
import net.wellavik.domain.homescreen.sharewedding.usecase.ShareWeddingUseCaseImpl
import net.wellavik.domain.homescreen.shop.usecase.ShopUseCase
import net.wellavik.domain.homescreen.shop.usecase.ShopUseCaseImpl
import net.wellavik.domain.homescreen.toolsstats.usecases.ToolsStatsUseCase
import net.wellavik.domain.homescreen.toolsstats.usecases.ToolsStatsUseCaseImpl
import net.wellavik.domain.homescreen.vendorsearch.usecases.AddVendorUseCase
import net.wellavik.domain.homescreen.vendorsearch.usecases.GetVendorsSearchUseCase
import net.wellavik.domain.homescreen.vendorteam.usecase.VendorTeamUseCase
import net.wellavik.domain.homescreen.vendorteam.usecase.VendorTeamUseCaseImpl
import net.wellavik.domain.homescreen.websites.usecases.WebsitesUseCase
import net.wellavik.domain.homescreen.websites.usecases.WebsitesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites.AddVendorToFavoritesUseCase
import net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites.AddVendorToFavoritesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories.GetDirectoryCategoriesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories.GetDirectoryCategoriesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.GetDirectoryCitiesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.GetDirectoryCitiesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.GetDirectoryFiltersUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.GetDirectoryFiltersUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages.GetDirectoryMessagesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages.GetDirectoryMessagesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests.GetDirectorySuggestsUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests.GetDirectorySuggestsUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname.GetVendorsByNameUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname.GetVendorsByNameUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.GetDirectoryVendorsUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.GetDirectoryVendorsUseCaseImpl
import net.wellavik.data.network.service.vendors.VendorFilterService
import net.wellavik.data.network.service.vendors.VendorService
import net.wellavik.domain.vendors.filters.VendorFilterDataSource
import net.wellavik.domain.vendors.filters.VendorFilterHelper
import net.wellavik.domain.vendors.filters.VendorFilterManager
import net.wellavik.domain.vendors.filters.VendorFilterPreferences
import net.wellavik.domain.vendors.filters.VendorFilterRepository
import net.wellavik.domain.vendors.filters.VendorFilterStateStore
import net.wellavik.launcher.presentation.vendors.filters.expanded.ExpandedVendorFilterViewModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.ExpandedFilterModel
import net.wellavik.framework.network.RetrofitClientProvider
import net.wellavik.launcher.commons.utils.ClipboardHelper
import androidx.lifecycle.LifecycleOwner
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.ChatHelper
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.CountDownController
import net.wellavik.launcher.presentation.homescreen.HomeScreenState
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.cards.CardTrackingEvents
import net.wellavik.launcher.presentation.homescreen.cards.CardsConfig
import net.wellavik.launcher.presentation.homescreen.cards.HomescreenCards
import net.wellavik.launcher.presentation.homescreen.cards.factory.CardActions
import net.wellavik.launcher.presentation.homescreen.cards.factory.CardActionsImpl
import net.wellavik.launcher.presentation.homescreen.dialog.editprofile.EditProfileViewModel
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.viewmodel.GuestLayerViewModel
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.viewmodel.GuestLayerViewModelImpl
import net.wellavik.launcher.presentation.homescreen.dialog.specialoffers.SpecialOffersViewModel
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchViewModel
import net.wellavik.launcher.presentation.homescreen.dialog.vendorteam.VendorTeamViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewmodel.RewardCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewmodel.RewardCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModelInterface
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModelImpl
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel.WebsitesCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel.WebsitesCardViewModelInterface
import org.koin.androidx.viewmodel.dsl.viewModel
import net.wellavik.launcher.presentation.utils.DensityUtils
import org.koin.core.module.Module
import org.koin.core.qualifier.named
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
    // Singles in this module are shared by every screen that resolves them from this container,
    // while viewModel definitions keep one instance per ViewModelStoreOwner.
    return module {
        // Kept as a single, so every constructor parameter typed ClipboardHelper shares this one
        // instance for the container's life.
        single {
            // Built from the Application and not from an Activity, so the shared instance holds no
            // screen context that could outlive its screen.
            ClipboardHelper(appContext)
        }

            // Tools Stats
            single {
                // The ToolsStatsService proxy exists only inside this use case, and the bind lets
                // a parameter typed ToolsStatsUseCase receive it without naming the Impl class.
                ToolsStatsUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(ToolsStatsService::class.java)
                )
            } bind ToolsStatsUseCase::class

            // HomeScreen main data
            single {
                // Registered under its concrete class with no bind, so callers must request
                // GetMainUseCase itself; the MainDataMapper built here is created once and kept as
                // long as the single.
                GetMainUseCase(
                    lazyRestClientHelper.value.retrofitClient().create(MainService::class.java) ,
                    MainDataMapper()
                )
            }

            // Homescreen API
            single {
                // This proxy is a single of its own, so every definition expecting
                // HomescreenService shares one instance and no new proxy is built per consumer.
                lazyRestClientHelper.value.retrofitClient().create(HomescreenService::class.java)
            } bind HomescreenService::class

            //Vendor Team UseCase
            single {
                // The lone get() is resolved from the constructor's declared parameter type, so it
                // needs a matching definition in this or another loaded module; otherwise Koin
                // throws on first resolution.
                VendorTeamUseCaseImpl(
                    get()
                )
            } bind VendorTeamUseCase::class

            // The hscFactoryV1 CardActions factory further down takes a BaseMvvmViewModel as a
            // call parameter and does not resolve one, so the caller decides which owner's
            // instance the card actions share.
            viewModel {
                BaseMvvmViewModel()
            } bind BaseMvvmViewModel::class

            // Koin's viewModel definition hands out one instance per ViewModelStoreOwner and keeps
            // it across configuration changes; the bind lets callers ask for the
            // ToolsStatsCardViewModel type.
            viewModel {
                ToolsStatsCardViewModelImpl(
                    useCase = get(),
                    trackInWebUC = get()
                )
            } bind ToolsStatsCardViewModel::class

            // Deals API
            single {
                // DealsService is registered on its own because both deals use cases below ask for
                // it with get<DealsService>(), so they share one proxy.
                lazyRestClientHelper.value.retrofitClient().create(DealsService::class.java)
            } bind DealsService::class

            // Shared the same way by GetChecklistRepositoryImpl and UpdateTaskRepositoryImpl,
            // which both request get<ChecklistService>().
            single {
                lazyRestClientHelper.value.retrofitClient().create(ChecklistService::class.java)
            } bind ChecklistService::class

            // The save wedding date and save background photo use cases of
            // AppModule.createAppModule also cast their get() to ProfileService, so they reach
            // this same proxy when both modules are loaded.
            single {
                // The profile, image upload, vendor search and add vendor use cases resolve this
                // same ProfileService instance.
                lazyRestClientHelper.value.retrofitClient().create(ProfileService::class.java)
            } bind ProfileService::class

            // Deals
            single {
                // The explicit type argument makes Koin look up DealsService itself; a bare get()
                // would look up the parameter's declared type, which would then need its own
                // definition or bind.
                DealsUseCaseImpl(
                    dealsDataSource = get<DealsService>(),
                    featureFlags = get()
                )
            } bind DealsUseCase::class

            // Holds the same DealsService proxy and feature flags as DealsUseCaseImpl, but it is a
            // separate single bound to DealsCountUseCase.
            single {
                DealsCountUseCaseImpl(
                    dealsDataSource = get<DealsService>(),
                    featureFlags = get()
                )
            } bind DealsCountUseCase::class

            // Website
            single {
                // The service is built inline and not registered, so it lives only inside this
                // single. The same holds for the other use cases below that create their client
                // directly.
                WebsitesUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(WebsiteService::class.java)
                )
            } bind WebsitesUseCase::class

            // Registry
            single {
                // Registry calls go through a proxy made only for this use case; the bind serves a
                // parameter typed RegistryUseCase, not one typed by the Impl.
                RegistryUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(RegistryService::class.java)
                )
            } bind RegistryUseCase::class

            // Contest
            single {
                // Same shape as the registry use case: one ContestService proxy, created on first
                // resolution and held by this single for the container's life.
                ContestUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(ContestService::class.java)
                )
            } bind ContestUseCase::class

            // Recommended Vendors
            single {
                // Bound to RecommendedVendorsUseCase; a get() expecting that interface receives
                // this single, and the proxy inside is built only when that first happens.
                RecommendedVendorsUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(RecommendedVendorsService::class.java)
                )
            } bind RecommendedVendorsUseCase::class

            // Review App
            single {
                // Bound to ReviewAppUseCase and holding its own ReviewAppService proxy.
                ReviewAppUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(ReviewAppService::class.java)
                )
            } bind ReviewAppUseCase::class

            // Share Wedding
            single {
                ShareWeddingUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(ShareWeddingService::class.java)
                )
            } bind ShareWeddingUseCase::class

            // Review use case
            single {
                // Holds its own ReviewService proxy, separate from the ReviewAppService one above,
                // and each of the two is reached only through its own binding.
                ReviewUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(ReviewService::class.java)
                )
            } bind ReviewUseCase::class

            // Guest use case
            single {
                // Bound to GuestUseCase; the GuestsService proxy here is distinct from the
                // GuestListService proxy used by GuestListUseCaseImpl.
                GuestUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(GuestsService::class.java)
                )
            } bind GuestUseCase::class

            // Both arguments carry explicit types, so Koin looks up ChecklistService and
            // FeatureFlags directly; FeatureFlags has no definition in this module and must come
            // from another loaded one.
            single {
                GetChecklistRepositoryImpl(
                    get<ChecklistService>(),
                    get<FeatureFlags>()
                )
            } bind GetChecklistRepository::class

            // Checklist update task use case
            single {
                // Shares the ChecklistService proxy with the repository above, and is bound to
                // UpdateTaskRepository so a parameter of that type resolves here.
                UpdateTaskRepositoryImpl(
                    get<ChecklistService>()
                )
            } bind UpdateTaskRepository::class

            // Dresses UseCase
            single {
                // One DressesService proxy, created on first resolution and held only by this use
                // case.
                DressesUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(DressesService::class.java)
                )
            } bind DressesUseCase::class

            // Edit Profile UseCase
            single {
                // Registered only under its concrete class, so a request must name
                // GetEditProfileUseCase itself; as a single, every screen that resolves it shares
                // one instance.
                GetEditProfileUseCase(
                    get()
                )
            }
            // Registered by concrete class only, like the read use case above, so a request
            // through an interface type would find no definition.
            single {
                UpdateProfileUseCase(
                    get()
                )
            }

            // Cover and avatar uploads of the home screen
            single { UploadProfileCoverImageUseCase(get()) }
            // Separate from the cover upload single, so the two are built and resolved
            // independently; both are keyed by their concrete classes.
            single { UploadProfileAvatarImageUseCase(get()) }

            single {
                GetVendorsSearchUseCase(
                    get()
                )
            }
            // The vendor search and add vendor use cases are separate concrete-class singles, and
            // per the ProfileService note resolving either one also forces the authenticated
            // client if that proxy does not exist yet.
            single {
                AddVendorUseCase(
                    get()
                )
            }

            // Guest List UseCase
            single {
                // Bound to GuestListUseCase and holding its own GuestListService proxy, built when
                // the binding is first resolved.
                GuestListUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(GuestListService::class.java)
                )
            } bind GuestListUseCase::class

            // Keep Searching Vendors UseCase
            single {
                // A single bound to KeepSearchingVendorsRepository, so a parameter of that
                // interface type receives this one instance along with its inline
                // KeepSearchingService proxy.
                KeepSearchingVendorsRepositoryImpl(
                    lazyRestClientHelper.value.retrofitClient().create(KeepSearchingService::class.java)
                )
            } bind KeepSearchingVendorsRepository::class

            //Shop UseCase
            single {
                // Bound to ShopUseCase and backed by its own ShopService proxy.
                ShopUseCaseImpl(
                    lazyRestClientHelper.value.retrofitClient().create(ShopService::class.java)
                )
            } bind ShopUseCase::class

            // Shop
            viewModel {
                // Each argument is looked up by its constructor parameter's type when an owner
                // first asks for this view model, so a missing definition fails at that moment and
                // not at startup.
                ShopCardViewModel(
                    shopUseCase = get(),
                    trackingService = get(),
                    userDataStore = get(),
                    featureFlags = get()
                )
            } bind ShopCardViewModelInterface::class

            // Share Real Wedding
            viewModel {
                // Bound to its interface, so a screen can ask for
                // ShareRealWeddingCardViewModelInterface and receive this class without depending
                // on it.
                ShareRealWeddingCardViewModel(
                    shareWeddingUseCase = get(),
                    trackingService = get(),
                    eventsStreams = get()
                )
            } bind ShareRealWeddingCardViewModelInterface::class

            // Review App
            viewModel {
                // Receives the ReviewAppUseCase single if its reviewAppUseCase parameter is typed
                // by that interface, since the binding above is the only definition for it here.
                ReviewAppCardViewModel(
                    reviewAppUseCase = get(),
                    trackingService = get()
                )
            } bind ReviewAppCardViewModelInterface::class

            // Takes no use case from this module, only feature flags and tracking.
            viewModel {
                RewardCardViewModel(
                    featureFlags = get(),
                    trackingService = get()
                )
            } bind RewardCardViewModelInterface::class

            // Its only dependency is the tracking service.
            viewModel {
                GuestsAppCardViewModel(
                    trackingService = get()
                )
            } bind GuestsAppCardViewModelInterface::class

            // The argument is named repository, but it is resolved by type like every other get()
            // here, so the name has no effect on which definition is chosen.
            viewModel {
                GuestListCardViewModel(
                    repository = get()
                )
            } bind GuestListCardViewModelInterface::class

            // Shares the one ClipboardHelper single with DealsCardViewModel when both ask for that
            // type.
            viewModel {
                RegistryCardViewModel(
                    registryUseCase = get(),
                    clipboardHelper = get(),
                    trackingService = get()
                )
            } bind RegistryCardViewModelInterface::class

            // Needs only the review use case and is bound to ReviewCardViewModelInterface.
            viewModel {
                ReviewCardViewModel(
                    reviewUseCase = get()
                )
            } bind ReviewCardViewModelInterface::class

            // Bound to DressesCardViewModelInterface; its dressesUseCase comes from the
            // DressesUseCase single when the parameter has that type.
            viewModel {
                DressesCardViewModel(
                    dressesUseCase = get(),
                    featureFlags = get(),
                    trackingService = get()
                )
            } bind DressesCardViewModelInterface::class

            // Bound to RecommendedVendorsCardViewModelInterface; both of its arguments are
            // resolved when an owner first requests it.
            viewModel {
                RecommendedVendorsCardViewModel(
                    recommendedVendorsUseCase = get(),
                    trackingService = get()
                )
            } bind RecommendedVendorsCardViewModelInterface::class

            // Bound to KeepSearchingCardViewModelInterface; repository is resolved by type, and
            // the KeepSearchingVendorsRepository binding above can satisfy it.
            viewModel {
                KeepSearchingCardViewModel(
                    repository = get(),
                    featureFlags = get()
                )
            } bind KeepSearchingCardViewModelInterface::class

            // Checklist
            viewModel {
                // When its parameters take the checklist repository types, reads and task updates
                // go through two different singles that share one ChecklistService proxy.
                ChecklistCardViewModel(
                    getChecklistRepository = get(),
                    updateTaskUseCase = get(),
                    trackingService = get(),
                    featureFlags = get()
                )
            } bind ChecklistCardViewModelInterface::class

            // If its parameter is typed WebsitesUseCase, that single and its inline proxy are
            // built when this view model is first created, if they were not built before.
            viewModel {
                WebsitesCardViewModel(
                    websitesUseCase = get(),
                    trackingService = get(),
                    featureFlags = get()
                )
            } bind WebsitesCardViewModelInterface::class

            // Has no constructor dependencies, but it is still registered so the card can be
            // requested by its interface and scoped to an owner like the others.
            viewModel {
                MyVendorCardViewModel()
            } bind MyVendorCardViewModelInterface::class

            // Both deals use cases are singles, so this view model and SpecialOffersViewModel see
            // the same DealsCountUseCase instance when their parameters are typed by it.
            viewModel {
                DealsCardViewModel(
                    dealsUseCase = get(),
                    dealsCountUseCase = get(),
                    clipboardHelper = get()
                )
            } bind DealsCardViewModelInterface::class

            // Homescreen
            viewModel {
                // Arguments after app are positional, so each get() is resolved by the type of the
                // constructor parameter in that slot, and reordering or retyping
                // HomeScreenViewModel's parameters changes what Koin injects. Two slots of one
                // type receive the same instance when that type is a single. CountDownController
                // and HomeScreenState are created here and not by Koin, so each
                // HomeScreenViewModel gets its own. The tracking fallback flag is read once as a
                // Boolean when the view model is built, so a later change in FeatureFlags does not
                // reach an existing instance.
                HomeScreenViewModel(
                    app = appContext,
                    CountDownController(),
                    HomeScreenState(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get<FeatureFlags>().isTrackingFallbackEnabled,
                    get(),
                    get(),
                    get(),
                    get(),
                )
            }


            // The last argument is positional and is resolved by the type of the fourth
            // constructor parameter; app is the Application, not a screen context.
            viewModel {
                EditProfileViewModel(
                    app = appContext,
                    getEditProfileUseCase = get(),
                    updateProfileUseCase = get(),
                    get()
                )
            }

            // Guesting Layer
            viewModel {
                // chatbotUi is resolved by type from whatever loaded module declares it, and the
                // bind lets callers request the GuestLayerViewModel interface.
                GuestLayerViewModelImpl(
                    chatbotUi = get()
                )
            } bind GuestLayerViewModel::class

            // Special Offers Dialog
            viewModel {
                // The special offers dialog takes only the deals count use case, not the full
                // deals use case, plus tracking; it has no bind, so callers request it by class.
                SpecialOffersViewModel(
                    app = appContext,
                    trackingService = get(),
                    dealsCountUseCase = get()
                )
            }

            // Vendor Search Dialog
            viewModel {
                // All four arguments are concrete-class singles defined above, and per the
                // ProfileService note they use that one proxy, so opening this dialog can force
                // the authenticated client if nothing has done so before.
                VendorSearchViewModel(
                    app = appContext,
                    getEditProfileUseCase = get(),
                    getVendorsSearchUseCase = get(),
                    addVendorUseCase = get(),
                    updateProfileUseCase = get()
                )
            }

            // Vendor Team Dialog
            viewModel {
                // Takes only the Application, so nothing in its constructor here comes from Koin.
                VendorTeamViewModel(
                    app = appContext
                )
            }

            // The home screen's way into a chat.
            single { ChatHelper(get()) }

            // CardActions for HomeScreenV1
            factory(named("hscFactoryV1")) { (owner: LifecycleOwner, sharedViewModel: BaseMvvmViewModel) ->
                // A new instance is built on every request, for the screen (owner) that asks. The
                // qualifier applies to the bound CardActions type too, so requests must pass
                // named("hscFactoryV1") to reach this definition.
                CardActionsImpl(owner, sharedViewModel, get())
            } bind CardActions::class

            // A single, so density and the logged-in flag are read once, when CardsConfig is first
            // resolved, and every HomescreenCards built afterwards sees those same values for the
            // container's life; a later login or logout is not reflected here. The tracking
            // entries are fixed strings passed to the cards as they are.
            single<CardsConfig> {
                // appContext.baseContext is the context the Application wraps; the high-density
                // and mid-density checks are evaluated separately, and nothing here makes them
                // exclusive.
                CardsConfig(
                    isHighDensityDevice = DensityUtils.isHighDensity(appContext.baseContext),
                    isMidDensityDevice = DensityUtils.isMidDensity(appContext.baseContext),
                    isLoggedIn = get<UserDataStore>().user.isLogged(),
                    trackingEvents = CardTrackingEvents(
                        trackWebsites = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-wedshoots+i-download+native', 0, 1);",
                        trackRegistry = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-registry+i-start_registry+native', 0, 1);",
                        trackDeals = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+i-accept+native', 0, 1);",
                        trackDressesCta = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+i-view_all+native', 0, 1);",
                        trackDressesItem = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+dt-dress_item+native', 0, 1);",
                        trackRecommendedVendors = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-recommended_vendors+i-vendor_profile+native', 0, 1);",
                        trackChecklist = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+i-item_completed+native', 0, 1);",
                        trackChecklistItem = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+dt-item_checklist+native', 0, 1);",
                        trackWebsiteSection = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-website+i-create_website+native', 0, 1);",
                        trackToolsStats = "tools_stats_tapped",
                        trackToolsVendors = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-vendor_manager+native', 0, 1);",
                        trackToolsBudget = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_budget+native', 0, 1);",
                        trackToolsChecklist = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_checklist+native', 0, 1);",
                        trackToolsGuests = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_guestlist+native', 0, 1);",
                        trackRewards = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-rewards+i-view_program+native', 0, 1);",
                    )
                )
            }

            // The caller must pass the CardActions in, for example with parametersOf(cardActions),
            // and a request without it fails; this factory has no qualifier, so it is requested by
            // the HomescreenCards type alone.
            factory { (cardActions: CardActions) ->
                // A new HomescreenCards is built on every request, for the cards factory of the
                // screen that asks, but all of them share the single CardsConfig above.
                HomescreenCards(
                    cardsConfig = get(),
                    cardActions = cardActions
                )
            }

            // anonymous client
            single {
                // The casts below succeed only if this Retrofit proxy, which implements
                // VendorService and the interfaces VendorService extends, is an instance of each
                // filter type; otherwise resolving them throws ClassCastException.
                lazyRestAnonymousClientHelper.value.retrofitClient().create(VendorService::class.java)
            } bind VendorService::class

            // Filter DataSource
            single { get<VendorService>() as VendorFilterDataSource }

            // Filter State Store
            single { get<VendorService>() as VendorFilterStateStore }

            // Unlike the cast filter types, the manager uses VendorFilterService on the
            // authenticated client and is keyed by its concrete class; its VendorFilterHelper is
            // created once along with it.
            single {
                VendorFilterManager(
                    lazyRestClientHelper.value.retrofitClient().create(VendorFilterService::class.java),
                    VendorFilterHelper()
                )
            }

            // Another single over the same VendorService object, so a request for
            // VendorFilterRepository, VendorFilterDataSource or VendorService returns one and the
            // same object.
            single { get<VendorService>() as VendorFilterRepository }

            // It is again the VendorService proxy, and ExpandedVendorFilterViewModel's
            // vendorFilterPreferences argument resolves to it when that parameter is typed
            // VendorFilterPreferences.
            single { get<VendorService>() as VendorFilterPreferences }

            // Vendor filters
            viewModel {
                // Each owner gets its own ExpandedFilterModel, created here and not by Koin, so
                // one view model's model is never shared with another; vendorService and
                // vendorFilterPreferences may resolve to the same VendorService object.
                ExpandedVendorFilterViewModel(
                    app = appContext,
                    trackingService = get(),
                    featureFlags = get(),
                    vendorService = get(),
                    sharedPreferencesService = get(),
                    filterModel = ExpandedFilterModel(), // fresh instance
                    vendorFilterPreferences = get()
                )
            }

            // The vendor directory's use cases (categories, suggestions, vendors, cities,
            // favourites, filters, vendors by name, messages), over the vendors data source.
            factory { GetDirectoryCategoriesUseCaseImpl(get()) } bind GetDirectoryCategoriesUseCase::class
            // Like the other directory use cases this is a factory, so each injection builds a
            // fresh instance around whatever its get() resolves, and no instance is reused between
            // requests.
            factory { GetDirectorySuggestsUseCaseImpl(get()) } bind GetDirectorySuggestsUseCase::class
            // Bound to GetDirectoryVendorsUseCase; the bind is what lets a request for the
            // interface reach this factory.
            factory { GetDirectoryVendorsUseCaseImpl(get()) } bind GetDirectoryVendorsUseCase::class
            // Cities lookups follow the same pattern: a new instance per request, with the
            // dependency resolved by the constructor's parameter type.
            factory { GetDirectoryCitiesUseCaseImpl(get()) } bind GetDirectoryCitiesUseCase::class
            // Adding to favourites also gets a fresh use case each time, so any state it needs
            // must live in the dependency it is given and not in the use case.
            factory { AddVendorToFavoritesUseCaseImpl(get()) } bind AddVendorToFavoritesUseCase::class
            factory { GetDirectoryFiltersUseCaseImpl(get()) } bind GetDirectoryFiltersUseCase::class
            // Vendors by name is another factory bound to its interface, and the Impl class is
            // never requested directly here.
            factory { GetVendorsByNameUseCaseImpl(get()) } bind GetVendorsByNameUseCase::class
            // If this dependency has no definition in a loaded module, Koin throws only when this
            // factory is first asked for.
            factory { GetDirectoryMessagesUseCaseImpl(get()) } bind GetDirectoryMessagesUseCase::class
    }
}
