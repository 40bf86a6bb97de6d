/*
 * Connects the card view models' LiveData to the legacy card holders and to the factory. The state
 * observers pass each consumed ViewState2 to a holder. The load actions wrap a view model's get,
 * so one callback serves for both loading and retry. The content observers bind a card's data and
 * send its link clicks to factory.launchUrl. The checklist and deals observers close a loop: a
 * value they receive can call get again, which posts a new state and new content back to the
 * observers.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import androidx.lifecycle.Observer
import net.wellavik.domain.homescreen.checklist.CheckListData
import net.wellavik.domain.homescreen.dresses.DressesCardData
import net.wellavik.domain.homescreen.guest.GuestCardData
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendorItem
import net.wellavik.domain.homescreen.recommendedvendors.RecommendedVendorItem
import net.wellavik.domain.homescreen.toolsstats.ToolsCardData
import net.wellavik.domain.homescreen.websites.WebsitesEntity
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewholder.CheckListCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.CheckListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewholder.DealsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewholder.DressesCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.GuestsAppCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewholder.KeepSearchingVendorsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewholder.RecommendedVendorsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewmodel.RewardCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewholder.ToolsStatsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.WebsitesCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.bind
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel.WebsitesCardViewModel
import net.wellavik.libraries.lib_events.model.Event

// The observers and actions CardsFactory attaches to the legacy home's cards.

/** Shows a card's load state on its holder. */
open class CardStateObserver(private val holder: LegacyCardViewHolder) : Observer<Event<ViewState2>> {
    /**
     * LegacyCardViewHolder.setState hands the state to its animator.
     */
    override fun onChanged(value: Event<ViewState2>) {
        value.consume { holder.setState(it) }
    }
}

/**
 * These subclasses add no behaviour of their own; each accepts any LegacyCardViewHolder.
 */
class ShopStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class ToolsStatsStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class MyVendorStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class RecommendedStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class RegistryStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class ReviewStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class ReviewAppStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class RewardStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class ShareRealWeddingStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class GuestListStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class GuestsAppStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class KeepSearchingStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class CheckListStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class DealsStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)
class DressesStateObserver(holder: LegacyCardViewHolder) : CardStateObserver(holder)

/** The website card's holder shows the states under its own name. */
class WebsitesStateObserver(private val holder: WebsitesCardViewHolder) : Observer<Event<ViewState2>> {
    /**
     * A state that is not a ViewState is consumed and dropped, so the holder keeps the viewState
     * it already had.
     */
    override fun onChanged(value: Event<ViewState2>) {
        value.consume { state -> (state as? ViewState)?.let { holder.viewState = it } }
    }
}

/** A card's load (and retry) action: it loads the card. */
open class LoadCardAction(private val load: () -> Unit) : () -> Unit {
    /**
     * Runs the wrapped lambda on every call, so a retry loads exactly as the first load does.
     */
    override fun invoke() = load()
}

/**
 * The method reference binds this view model instance at construction, so the callback always
 * loads that same view model.
 */
class ShopActionsCallback(viewModel: ShopCardViewModel) : LoadCardAction(viewModel::get)
class ToolsStatsActionsCallback(viewModel: ToolsStatsCardViewModel) : LoadCardAction(viewModel::get)
class WebsitesActionsCallback(viewModel: WebsitesCardViewModel) : LoadCardAction(viewModel::get)
class MyVendorActionsCallback(viewModel: MyVendorCardViewModel) : LoadCardAction(viewModel::get)
class RegistryActionsCallback(viewModel: RegistryCardViewModel) : LoadCardAction(viewModel::get)
class ReviewActionsCallback(viewModel: ReviewCardViewModel) : LoadCardAction(viewModel::get)
class ReviewAppActionsCallback(viewModel: ReviewAppCardViewModel) : LoadCardAction(viewModel::get)
class RewardActionsCallback(viewModel: RewardCardViewModel) : LoadCardAction(viewModel::get)
class ShareRealWeddingActionsCallback(viewModel: ShareRealWeddingCardViewModel) : LoadCardAction(viewModel::get)
class GuestListActionsCallback(viewModel: GuestListCardViewModel) : LoadCardAction(viewModel::get)
class CheckListActionsCallback(viewModel: CheckListCardViewModel) : LoadCardAction(viewModel::get)
class DealsActionsCallback(viewModel: DealsCardViewModel) : LoadCardAction(viewModel::get)
class DressesActionsCallback(viewModel: DressesCardViewModel) : LoadCardAction(viewModel::get)

/** The load actions of the lists also bring the list back to its first row. */
class RecommendedActionsCallback(holder: RecommendedVendorsCardViewHolder, viewModel: RecommendedVendorsCardViewModel) :
    LoadCardAction({
        /**
         * Scrolls first, so a reload starts the list from row 0 instead of where the user left it.
         */
        holder.scrollToPosition(0)
        viewModel.get()
    })

class KeepSearchingActionsCallback(holder: KeepSearchingVendorsCardViewHolder, viewModel: KeepSearchingVendorsCardViewModel) :
    LoadCardAction({
        // Same order as the recommended card: scroll to the top, then load.
        holder.scrollToPosition(0)
        viewModel.get()
    })

/** The guest's card has nothing to load: its content came with the main answer. */
object GuestLayerCallback : () -> Unit {
    // Invoking it does nothing and returns Unit, so a load or retry on this card has no effect.
    override fun invoke() = Unit
}

/**
 * Link clicks inside the tools card reach factory.launchUrl with the URL the holder passes.
 */
class ToolsStatsCardObserver(private val factory: CardsFactory, private val holder: ToolsStatsCardViewHolder) :
    Observer<Event<ToolsCardData>> {
    override fun onChanged(value: Event<ToolsCardData>) {
        value.consume { card -> holder.bind(card) { url -> factory.launchUrl(url) } }
    }
}

/**
 * Keeps the view model so the copy click can change its isCopied flag and read it back.
 */
class WebsitesCardObserver(
    private val factory: CardsFactory,
    private val holder: WebsitesCardViewHolder,
    private val viewModel: WebsitesCardViewModel
) : Observer<Event<WebsitesEntity>> {
    override fun onChanged(value: Event<WebsitesEntity>) {
        value.consume { entity ->
            fun open(url: String?) {
                if (!url.isNullOrEmpty()) factory.launchUrl(url)
            }
            // The five lambdas are positional: main link, item link, edit link, share link, copy.
            // Swapping two of them swaps what those clicks do.
            holder.bind(
                entity,
                viewModel.isCopied,
                { open(entity.link?.url) },
                { item -> open(item?.link?.url) },
                { open(entity.editLink?.url) },
                { open(entity.shareLink?.url) },
                {
                    // Copies first and then reads isCopied, so the holder shows the flag as
                    // copyLink left it.
                    viewModel.copyLink(entity)
                    holder.setCopied(viewModel.isCopied)
                }
            )
        }
    }
}

/** A guest's website card is not shown. */
class WebsitesLoggedObserver(private val holder: WebsitesCardViewHolder) : Observer<Event<Boolean>> {
    override fun onChanged(value: Event<Boolean>) {
        // Only the item's own view is hidden; the adapter still counts the card, so its position
        // stays in the list.
        value.consume { logged -> holder.itemView.visibility = if (logged) android.view.View.VISIBLE else android.view.View.GONE }
    }
}

class RecommendedListObserver(private val holder: RecommendedVendorsCardViewHolder) :
    Observer<Event<List<RecommendedVendorItem>>> {
    override fun onChanged(value: Event<List<RecommendedVendorItem>>) {
        // The whole list goes to the holder as received; an empty list is passed on as well.
        value.consume { holder.showVendors(it) }
    }
}

class KeepSearchingListObserver(private val holder: KeepSearchingVendorsCardViewHolder) :
    Observer<Event<List<KeepSearchingVendorItem>>> {
    override fun onChanged(value: Event<List<KeepSearchingVendorItem>>) {
        value.consume { holder.showVendors(it) }
    }
}

class GuestsAppCardObserver(
    private val factory: CardsFactory,
    private val holder: GuestsAppCardViewHolder,
    private val viewModel: GuestsAppCardViewModel
) : Observer<Event<GuestCardData>> {
    override fun onChanged(value: Event<GuestCardData>) {
        value.consume { card ->
            holder.bind(card) {
                // Tracking is sent before the URL opens. With no linkTracking or no event, only
                // the URL is opened.
                card.linkTracking?.event?.let { viewModel.trackEvent(it) }
                factory.launchUrl(card.url)
            }
        }
    }
}

/** A logged-in user's tick marks the task done; a guest's opens the task. */
class CheckListCardObserver(
    private val factory: CardsFactory,
    private val holder: CheckListCardViewHolder,
    private val viewModel: CheckListCardViewModel
) : Observer<Event<net.wellavik.domain.homescreen.checklist.Checklist>> {
    override fun onChanged(value: Event<net.wellavik.domain.homescreen.checklist.Checklist>) {
        // The card's own button always opens card.url. What a task tick does depends on
        // isUserLogged, which HomescreenCards sets from CardsConfig.isLoggedIn when it creates the
        // holder: when logged in, the view model completes the task; otherwise the task's URL
        // opens.
        value.consume { card ->
            holder.bind(card, { factory.launchUrl(card.url) }) { task ->
                if (holder.isUserLogged) viewModel.completeTask(task) else factory.launchUrl(task.url)
            }
        }
    }
}

/** A ticked task: done on the server, the card loads again with its new counts; else it is unticked. */
class CheckListChecklistObserver(
    private val holder: CheckListCardViewHolder,
    private val viewModel: CheckListCardViewModel
) : Observer<Event<CheckListData>?> {
    override fun onChanged(value: Event<CheckListData>?) {
        // A null value is skipped. When changed is true, get is called and the card reloads with
        // its new counts; when false, showTasks redraws the tasks as they were.
        value?.consume { item -> if (item.changed) viewModel.get() else holder.showTasks() }
    }
}

/** A count of deals left other than the card's unclaimed deals means the card is stale. */
class DealsCountObserver(private val holder: DealsCardViewHolder, private val onGetAction: () -> Unit) :
    Observer<Event<Int>> {
    override fun onChanged(value: Event<Int>) {
        // The first count only records the value, since previous is null. After that, 3 then 3
        // does nothing, while 3 then 2 stores 2 and calls onGetAction to reload the card.
        value.consume { count ->
            val previous = holder.dealsCount
            holder.dealsCount = count
            if (previous != null && previous != count) onGetAction()
        }
    }
}

class DressesCardObserver(private val factory: CardsFactory, private val holder: DressesCardViewHolder) :
    Observer<Event<DressesCardData>> {
    override fun onChanged(value: Event<DressesCardData>) {
        // As on the tools card, a URL from the holder goes to factory.launchUrl.
        value.consume { card -> holder.bind(card) { url -> factory.launchUrl(url) } }
    }
}
