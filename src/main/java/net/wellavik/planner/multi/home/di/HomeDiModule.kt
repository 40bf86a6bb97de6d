/*
 * Builds the Koin module for the home feature. It holds a factory that assembles the home cards
 * adapter from caller-supplied parameters and card view models, plus view model definitions for
 * the edit profile and share countdown dialogs. Callers resolving the adapter must pass four
 * parameters in the declared order, and the card view models are taken from the given
 * ViewModelStoreOwner. The two dialog view models are registered by implementation and bound to
 * their interfaces, so either type can be injected. All remaining constructor arguments are
 * resolved from other definitions in the Koin graph.
 */
package net.wellavik.planner.multi.home.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenState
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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.dsl.bind
import org.koin.dsl.module

object HomeDiModule {

    fun getModule() = module {
        // A factory yields a fresh adapter on every resolution. The destructured parameters are
        // matched by position, so the caller must supply a LiveData<Boolean>, a HomeScreenState, a
        // BaseMvvmViewModel and a ViewModelStoreOwner in that order. Each card view model is
        // fetched through the owner's ViewModelStore, so adapters built for the same owner share
        // one instance of each card view model, and that instance lives as long as the owner's
        // store.
        factory { (userProfileLiveData: LiveData<Boolean>, homeScreenState: HomeScreenState, baseViewModel: BaseMvvmViewModel, owner: ViewModelStoreOwner) ->
            HomeCardsAdapter(
                isUserLogged = userProfileLiveData,
                homeScreenState = homeScreenState,
                config = get(),
                sharedViewModel = baseViewModel,
                toolsStatsCardViewModel = getViewModel<ToolsStatsCardViewModelImpl>(owner),
                myVendorViewModel = getViewModel<MyVendorCardViewModel>(owner),
                shopCardViewModel = getViewModel<ShopCardViewModel>(owner),
                checkListCardViewModel = getViewModel<ChecklistCardViewModel>(owner),
                guestListCardViewModel = getViewModel<GuestListCardViewModel>(owner),
                registryCardViewModel = getViewModel<RegistryCardViewModel>(owner),
                dressesCardViewModel = getViewModel<DressesCardViewModel>(owner),
                keepSearchingVendorsCardViewModel = getViewModel<KeepSearchingVendorsCardViewModel>(owner),
                recommendedVendorsCardViewModel = getViewModel<RecommendedVendorsCardViewModel>(owner),
                reviewAppCardViewModel = getViewModel<ReviewAppCardViewModel>(owner),
                dealsCardViewModel = getViewModel<DealsCardViewModel>(owner),
                guestsAppCardViewModel = getViewModel<GuestsAppCardViewModel>(owner),
                realWeddingCardViewModel = getViewModel<ShareRealWeddingCardViewModel>(owner),
                reviewVendorsCardViewModel = getViewModel<ReviewCardViewModel>(owner),
                weddingWebsiteViewModel = getViewModel<WebsitesCardViewModel>(owner),
            )
        }

        // bind also registers this definition under EditProfileViewModel, so requesting the
        // interface yields this Impl. The editEnabled flag is read once, when the view model is
        // created, and passed to the constructor.
        viewModel {
            EditProfileViewModelImpl(
                sharedEvents = get<EventsStreams>(),
                getRoleListUC = get(),
                getUserProfileUC = get(),
                saveUserProfileUC = get(),
                editEnabled = get<FeatureFlags>().breakerLegacyGalleryEnabled,
            )
        } bind EditProfileViewModel::class

        // This follows the same pattern, so the definition can be resolved as
        // ShareCountdownViewModel, with both dependencies supplied from the graph.
        viewModel {
            ShareCountdownViewModelImpl(
                getShareCountdownUC = get(),
                analyticsUtils = get(),
            )
        } bind ShareCountdownViewModel::class
    }
}
