package net.wellavik.planner.multi.home.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.v
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenState
import net.wellavik.launcher.presentation.homescreen.cards.CardsConfig
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModelImpl
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel.WebsitesCardViewModel
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.planner.multi.home.presentation.adapters.HomeCardsAdapter
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModelImpl
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel.ShareCountdownViewModel
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel.ShareCountdownViewModelImpl
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val homeModule = module {
    // A new adapter is made on each request. Callers must pass the four parameters in this order,
    // since they are matched by position.
    factory { (userProfileLiveData: LiveData<*>, homeScreenState: HomeScreenState, baseViewModel: BaseMvvmViewModel, owner: v) ->
        HomeCardsAdapter(
            userProfileLiveData = userProfileLiveData,
            homeScreenState = homeScreenState,
            cardsConfig = get(),
            baseViewModel = baseViewModel,
            toolsViewModel = getViewModel<ToolsStatsCardViewModelImpl>(owner),
            myVendorViewModel = getViewModel<MyVendorCardViewModel>(owner),
            shopViewModel = getViewModel<ShopCardViewModel>(owner),
            checklistCardViewModel = getViewModel<ChecklistCardViewModel>(owner),
            guestListViewModel = getViewModel<GuestListCardViewModel>(owner),
            registryCardViewModel = getViewModel<RegistryCardViewModel>(owner),
            dressesCardViewModel = getViewModel<DressesCardViewModel>(owner),
            keepSearchingVendorsCardViewModel = getViewModel<KeepSearchingVendorsCardViewModel>(owner),
            recommendedVendorsCardViewModel = getViewModel<RecommendedVendorsCardViewModel>(owner),
            reviewAppCardViewModel = getViewModel<ReviewAppCardViewModel>(owner),
            dealsCardViewModel = getViewModel<DealsCardViewModel>(owner),
            guestsAppCardViewModel = getViewModel<GuestsAppCardViewModel>(owner),
            shareRealWeddingCardViewModel = getViewModel<ShareRealWeddingCardViewModel>(owner),
            reviewCardViewModel = getViewModel<ReviewCardViewModel>(owner),
            websitesCardViewModel = getViewModel<WebsitesCardViewModel>(owner),
        )
    }

    // Resolvable as EditProfileViewModel through bind. The gallery flag is read once, when the
    // ViewModel is created, and later flag changes don't reach an existing instance.
    viewModel {
        EditProfileViewModelImpl(
            eventsStream = get<EventsStreams>(),
            getRoleListUseCase = get(),
            getUserProfileUseCase = get(),
            saveUserProfileUseCase = get(),
            isGalleryLegacyEnabled = get<FeatureFlags>().isGalleryLegacyEnabled(),
        )
    } bind EditProfileViewModel::class

    // Resolvable as ShareCountdownViewModel through bind, with both use-case and tracking
    // dependencies taken from the container.
    viewModel {
        ShareCountdownViewModelImpl(
            getShareCountdownUseCase = get(),
            trackingService = get(),
        )
    } bind ShareCountdownViewModel::class
}
