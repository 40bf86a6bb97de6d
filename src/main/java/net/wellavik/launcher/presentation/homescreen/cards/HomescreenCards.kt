/*
 * Turns an ordered list of section keys into home cards in a RecyclerView. submitCards keeps only
 * the keys found in CARD_KEYS, and each key's index in that list is its view type, which
 * onCreateViewHolder maps back to a holder. Click callbacks of the vendor team and keep searching
 * holders write into the shared CardEvents, which the screen observes through cardEvents. Binding
 * sends every holder to cardActions, after the guest layer holder gets its content from the last
 * submitted preloaded cards.
 */
package net.wellavik.launcher.presentation.homescreen.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendor
import net.wellavik.domain.homescreen.vendorteam.VendorTeamItemEntity
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.homescreen.cards.factory.CardActions
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewholder.CheckListCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewholder.DealsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewholder.DressesCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlayer.viewholder.GuestLayerCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.GuestListCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.GuestsAppCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewholder.KeepSearchingVendorsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewholder.MyVendorCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewholder.RecommendedVendorsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewholder.RegistryCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewholder.ReviewCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewholder.ReviewAppCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewholder.RewardCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewholder.ShareRealWeddingCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewholder.ShopCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewholder.ToolsStatsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.WebsitesCardViewHolder
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards

/**
 * The legacy home's list of cards: one card a key of the main answer's sections, in their order
 * (keys it does not know are left out). Each card is bound by cardActions (the cards factory),
 * which loads it when it comes near the screen.
 */
class HomescreenCards(
    private val cardsConfig: CardsConfig,
    private val cardActions: CardActions
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What the cards ask of the home screen. */
    class CardEvents {
        /**
         * Written with setValue from click callbacks, so it must be set on the main thread. An
         * observer that attaches later still receives the last stored vendor, because LiveData
         * keeps its latest value.
         */
        private val keepSearching = MutableLiveData<KeepSearchingVendor>()
        private val moreVendors = MutableLiveData<Unit>()
        private val vendorTeamItem = MutableLiveData<VendorTeamItemEntity>()

        /** Search again the category picked on the keep searching card. */
        fun keepSearching() = keepSearching

        /** Show the whole vendor team. */
        fun moreVendors() = moreVendors

        /** A category of the vendor team was picked. */
        fun vendorTeamItem() = vendorTeamItem
    }

    /**
     * One instance for the adapter's whole life, so the LiveData the screen observes are the same
     * ones the holders write into.
     */
    private val events = CardEvents()
    /**
     * Holds only keys present in CARD_KEYS, in submitted order, and positions index into it.
     * Duplicates are kept, so a repeated key shows its card twice.
     */
    private val keys = mutableListOf<String>()
    /**
     * Null until submitCards is called with cards, and submitCards may set it back to null; the
     * guest layer holder is then bound with null.
     */
    private var preloadedCards: PreloadedCards? = null

    fun cardEvents() = events

    /** The first count cards load at once, wherever they are. */
    fun setPreloadedCount(count: Int) {
        // The count is handed on unchanged; the adapter stores nothing of it.
        cardActions.selectCard(count)
    }

    /** The cards of the main answer: their keys, in order, and the ones it preloaded. */
    fun submitCards(cardKeys: List<String>, cards: PreloadedCards?) {
        cardActions.reset()
        cardActions.refresh()
        cardActions.showCards(cards)
        preloadedCards = cards
        keys.clear()
        // For example, ["deals", "news", "tasks"] leaves ["deals", "tasks"], whose view types are
        // 10 and 3.
        keys.addAll(cardKeys.filter { it in CARD_KEYS })
    }

    /**
     * Zero when no key was submitted or none of the submitted keys was known.
     */
    override fun getItemCount() = keys.size

    /**
     * Every stored key is in CARD_KEYS, so the index is never -1. Cards of the same kind share a
     * view type and so recycle each other's holders.
     */
    override fun getItemViewType(position: Int) = CARD_KEYS.indexOf(keys[position])

    /**
     * "guestLayerCard" (index 16) has no branch of its own and reaches else, as would any key
     * added to CARD_KEYS without a branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (CARD_KEYS[viewType]) {
            "toolsStats" -> ToolsStatsCardViewHolder(parent)
            "vendorsManager" -> MyVendorCardViewHolder(parent).apply {
                onVendorClick = { events.vendorTeamItem().value = it }
                // LiveData.setValue notifies observers on every call, even when the value is the
                // same, so each tap is delivered although the value is always Unit.
                onMoreClick = { events.moreVendors().value = Unit }
            }
            "shop" -> ShopCardViewHolder(parent)
            "tasks" -> CheckListCardViewHolder(parent).apply { setUserLogged(cardsConfig.isLoggedIn) }
            "guestList" -> GuestListCardViewHolder(parent)
            "registry" -> RegistryCardViewHolder(parent)
            "myDresses" -> DressesCardViewHolder(parent)
            "keepSearching" -> KeepSearchingVendorsCardViewHolder(parent).apply {
                onSearchCategory = { events.keepSearching().value = it }
            }
            "venueRecommendations" -> RecommendedVendorsCardViewHolder(parent)
            "reviewCard" -> ReviewAppCardViewHolder(parent)
            "deals" -> DealsCardViewHolder(parent)
            "downloadGuestApp" -> GuestsAppCardViewHolder(parent)
            "shareRealWedding" -> ShareRealWeddingCardViewHolder(parent)
            "reviewVendor" -> ReviewCardViewHolder(parent)
            "rewards" -> RewardCardViewHolder(parent)
            "website" -> WebsitesCardViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.hsc_website_card, parent, false),
                cardsConfig.trackingEvents.trackWebsites
            )
            else -> GuestLayerCardViewHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GuestLayerCardViewHolder) {
            // Null when no preloaded cards were submitted.
            holder.bind(preloadedCards?.guestLayer)
        }
        // Runs for every holder, the guest layer one included, after that holder's own bind above.
        cardActions.bindViewHolder(holder)
    }

    private companion object {
        /**
         * The order fixes the view type numbers, from toolsStats at 0 to guestLayerCard at 16;
         * moving a key changes its number.
         */
        val CARD_KEYS = listOf(
            "toolsStats", "vendorsManager", "shop", "tasks", "guestList", "registry", "myDresses",
            "keepSearching", "venueRecommendations", "reviewCard", "deals", "downloadGuestApp",
            "shareRealWedding", "reviewVendor", "rewards", "website", "guestLayerCard"
        )
    }
}
