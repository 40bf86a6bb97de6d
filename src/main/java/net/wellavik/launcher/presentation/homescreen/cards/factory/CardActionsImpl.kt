package net.wellavik.launcher.presentation.homescreen.cards.factory

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.CheckListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewmodel.RewardCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModelImpl
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel.WebsitesCardViewModel
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The cards factory of a home screen (owner, a fragment): its cards' view models are the ones of
 * owner, the same the screen has.
 */
class CardActionsImpl(owner: LifecycleOwner, sharedViewModel: BaseMvvmViewModel, sharedEvents: EventsStreams) :
    CardsFactory(
        owner,
        sharedViewModel,
        sharedEvents,
        (owner as ViewModelStoreOwner).getViewModel<ShopCardViewModel>(),
        owner.getViewModel<ShareRealWeddingCardViewModel>(),
        owner.getViewModel<ReviewAppCardViewModel>(),
        owner.getViewModel<RewardCardViewModel>(),
        owner.getViewModel<GuestsAppCardViewModel>(),
        owner.getViewModel<GuestListCardViewModel>(),
        owner.getViewModel<DealsCardViewModel>(),
        owner.getViewModel<RegistryCardViewModel>(),
        owner.getViewModel<ReviewCardViewModel>(),
        owner.getViewModel<DressesCardViewModel>(),
        owner.getViewModel<RecommendedVendorsCardViewModel>(),
        owner.getViewModel<KeepSearchingVendorsCardViewModel>(),
        owner.getViewModel<CheckListCardViewModel>(),
        owner.getViewModel<WebsitesCardViewModel>(),
        owner.getViewModel<ToolsStatsCardViewModelImpl>(),
        owner.getViewModel<MyVendorCardViewModel>()
    )
