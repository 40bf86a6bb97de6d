/*
 * Binds home-screen card view holders to per-type view models and decides when each card should
 * load its content. bindViewHolder picks a bind routine by holder type. Each routine points the
 * view model's LiveData observers at the new holder, sets a retry action and calls registerCard,
 * which stores the holder, its state LiveData and its load action in cardEntries. A load action
 * runs only while the card's state is Default and the card either sits before the selected card
 * count or is laid out within 1.3 screen heights of the top. refresh() subscribes to shared
 * layout, refresh, guest-app and login signals that re-run these checks or reset states, and
 * clicks, texts and events leave through sharedViewModel via postValue.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.homescreen.checklist.CheckListData
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendorItem
import net.wellavik.domain.homescreen.recommendedvendors.RecommendedVendorItem
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewholder.CheckListCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.CheckListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewholder.DealsCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewholder.DealsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewholder.DressesCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlayer.viewholder.GuestLayerCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.GuestListCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.GuestListCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.GuestsAppCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewholder.KeepSearchingVendorsCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewholder.KeepSearchingVendorsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewholder.MyVendorCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewholder.MyVendorCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewholder.RecommendedVendorsCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewholder.RecommendedVendorsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewholder.RegistryCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewholder.RegistryCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewholder.ReviewCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewholder.ReviewCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewholder.ReviewAppCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewholder.ReviewAppCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewholder.RewardCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewholder.RewardCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewmodel.RewardCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewholder.ShareRealWeddingCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewholder.ShareRealWeddingCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewholder.ShopCardBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewholder.ShopCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewholder.ToolsStatsCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.WebsitesCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel.WebsitesCardViewModel
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.libraries.android.extensions.absoluteYCoordinate
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event

/**
 * The factory holds a single instance of each card view model for its whole life, so every holder
 * bound for a card type shares that view model and its state LiveData. Every observer registered
 * here is tied to lifecycleOwner.
 */
open class CardsFactory(
    private val lifecycleOwner: LifecycleOwner,
    private val sharedViewModel: BaseMvvmViewModel,
    private val sharedEvents: EventsStreams,
    private val shopCardViewModel: ShopCardViewModel,
    private val shareRealWeddingCardViewModel: ShareRealWeddingCardViewModel,
    private val reviewAppCardViewModel: ReviewAppCardViewModel,
    private val rewardCardViewModel: RewardCardViewModel,
    private val guestsAppViewModel: GuestsAppCardViewModel,
    private val guestListViewModel: GuestListCardViewModel,
    private val dealsCardViewModel: DealsCardViewModel,
    private val registryCardViewModel: RegistryCardViewModel,
    private val reviewCardViewModel: ReviewCardViewModel,
    private val dressesViewModel: DressesCardViewModel,
    private val recommendedViewModel: RecommendedVendorsCardViewModel,
    private val keepSearchingViewModel: KeepSearchingVendorsCardViewModel,
    private val checkListViewModel: CheckListCardViewModel,
    private val websitesViewModel: WebsitesCardViewModel,
    private val toolsStatsViewModel: ToolsStatsCardViewModel,
    private val myVendorViewModel: MyVendorCardViewModel,
) : CardActions {

    /**
     * Set by selectCard. Cards whose adapter position is below this value load wherever they are
     * on screen; with 3, positions 0, 1 and 2 qualify. It starts at 0, so at first only the layout
     * test in shouldLoadCard applies.
     */
    private var cardCount: Int = 0

    /**
     * Each entry is (holder, card state or null, load action). An entry is added on every bind and
     * removed only by reset(), so a rebound holder can appear more than once. Lookups therefore
     * use lastOrNull to take the newest match.
     */
    val cardEntries: MutableList<Triple<RecyclerView.ViewHolder, MutableLiveData<Event<ViewState2>>?, () -> Unit>> by lazy {
        mutableListOf<Triple<RecyclerView.ViewHolder, MutableLiveData<Event<ViewState2>>?, () -> Unit>>()
    }

    /**
     * Runs on each layoutChanged emission and rechecks every registered entry against its holder's
     * current height, absolute Y and adapter position. This lets cards that have scrolled within
     * range start loading.
     */
    private val layoutObserver =
        Observer<Boolean> {
            cardEntries.forEach { entry ->
                checkVisibilityAndRun(
                    entry.first.itemView.height,
                    entry.first.itemView.absoluteYCoordinate(),
                    entry.first.adapterPosition,
                    entry.third,
                )
            }
        }
    /**
     * Sets every card that has a state back to Default, which makes it eligible again on its next
     * visibility check; it does not load anything itself. LiveData calls observers on the main
     * thread, which setValue requires.
     */
    private val refreshObserver = Observer<Boolean> { cardEntries.forEach { card -> card.second?.value = Event(ViewState2.Default) } }

    /**
     * Computed once, on first use, as 1.3 times the screen height: a screen height of 2000 gives
     * 2600. Later changes to screenHeight are not picked up.
     */
    private val threshold: Double by lazy {
        val screen = sharedViewModel.screenHeight
        screen + 0.3 * screen
    }

    /**
     * Only a true value acts. It runs the load action of every Guests App holder directly,
     * skipping the visibility and Default-state checks.
     */
    private val guestAppInstalledObserver =
        Observer<Boolean> { isGuestAppInstalled ->
            if (isGuestAppInstalled) {
                cardEntries.forEach {
                    if (it.first is GuestsAppCardViewHolder) {
                        // Guest App has been installed and we want to check this card again to change the state
                        it.third()
                    }
                }
            }
        }

    /**
     * On any login change, Keep Searching holders are updated with null and Check List holders get
     * the new flag. Other card types are left alone.
     */
    private val userLoggedObserver =
        Observer<Boolean> { isUserLogged ->
            cardEntries.forEach {
                if (it.first is KeepSearchingVendorsCardViewHolder) {
                    (it.first as KeepSearchingVendorsCardViewHolder).update(null)
                } else if (it.first is CheckListCardViewHolder) {
                    (it.first as CheckListCardViewHolder).setUserLogged(isUserLogged)
                }
            }
        }

    /**
     * Runs a card's load action when the card is close enough and its state is still Default. The
     * Tools Stats, My Vendor and Guests App load lambdas here move state away from Default. Those
     * cards therefore do not reload on later layout passes until refreshObserver sets them back.
     */
    private fun checkVisibilityAndRun(
        cardHeight: Int,
        cardTop: Int,
        position: Int,
        onStateDefaultAction: () -> Unit,
    ) {
        // Negative positions are ignored, including -1 from a holder that has no adapter
        // position.
        if (position < 0) return
        // The entry is looked up by its action, so the state read is that of the card the
        // action belongs to.
        val entry = cardEntries.lastOrNull { it.third === onStateDefaultAction } ?: return
        // An entry with no state LiveData, or with no value yet, yields null here, and null never
        // counts as Default.
        val state: ViewState2? = entry.second?.value?.content
        val shouldLoadCard = shouldLoadCard(cardHeight, cardTop, position)
        val isDefaultState = isDefaultState(state)

        if (shouldLoadCard && isDefaultState) {
            onStateDefaultAction()
        }
    }

    /**
     * Either condition is enough: a position below the selected count, or a laid-out card (height
     * above 0) whose top is above the threshold. With threshold 2600 and count 0, a card with top
     * 2500 and height 300 loads, one with top 2700 does not, and one with height 0 never passes
     * the layout test.
     */
    private fun shouldLoadCard(
        cardHeight: Int,
        top: Int,
        position: Int,
    ) = position < getCardCount() || (cardHeight > 0 && top < threshold)

    /**
     * Default is on the left of the comparison, so a null state is simply unequal rather than an
     * error.
     */
    private fun isDefaultState(state: ViewState2?) = ViewState2.Default == state

    /**
     * Called at the end of each bind routine. It records the entry, runs an immediate check
     * through checkCardAt, and posts a second check to the view's queue so that it runs after
     * layout, when height and position are known. If the view still has zero height at that point,
     * the posted check is skipped.
     */
    fun registerCard(
        viewHolder: RecyclerView.ViewHolder,
        itemView: View,
        atPosition: Int,
        state: MutableLiveData<Event<ViewState2>>?,
        onGetAction: () -> Unit
    ) {
        // The entry must be stored before any check runs, because checkVisibilityAndRun finds the
        // entry by the identity of its action and returns early if it is missing.
        cardEntries.add(Triple(viewHolder, state, onGetAction))
        checkCardAt(atPosition)
        itemView.post {
            itemView.takeIf { it.height > 0 }?.let { checkVisibilityAndRun(it.height, it.absoluteYCoordinate(), atPosition, onGetAction) }
        }
    }

    /**
     * Checks whichever registered holder currently sits at the given position, but only when that
     * position is below the selected count. Cards further down rely on the posted check and on
     * layoutObserver.
     */
    private fun checkCardAt(atPosition: Int) {
        // takeIf yields the whole list or null, so a position at or beyond the count ends the
        // method without searching.
        val entry = cardEntries.takeIf { atPosition < getCardCount() }
            ?.lastOrNull { it.first.adapterPosition == atPosition } ?: return
        checkVisibilityAndRun(
            entry.first.itemView.height,
            entry.first.itemView.absoluteYCoordinate(),
            entry.first.adapterPosition,
            entry.third,
        )
    }

    // Observer association/deassociation helpers
    fun <T> CardViewModel<T>.replaceCardObserver(observer: Observer<Event<T>>) {
        // removeObservers(lifecycleOwner) drops every observer this owner added, so only the
        // newest bound holder receives this card's data. Adding before removing would also remove
        // the new observer. If the owner is active, LiveData delivers the current value to the new
        // observer straight away.
        card.removeObservers(lifecycleOwner)
        card.observe(lifecycleOwner, observer)
    }

    /**
     * Same remove-then-observe swap, applied to the Keep Searching vendor list.
     */
    private fun replaceKeepSearchingObserver(
        viewModel: KeepSearchingVendorsCardViewModel,
        observer: Observer<Event<List<KeepSearchingVendorItem>>>,
    ) {
        viewModel.vendorList.removeObservers(lifecycleOwner)
        viewModel.vendorList.observe(lifecycleOwner, observer)
    }

    /**
     * Same swap for the Recommended vendor list.
     */
    private fun replaceRecommendedObserver(
        viewModel: RecommendedVendorsCardViewModel,
        observer: Observer<Event<List<RecommendedVendorItem>>>,
    ) {
        viewModel.vendorList.removeObservers(lifecycleOwner)
        viewModel.vendorList.observe(lifecycleOwner, observer)
    }

    /**
     * Same swap for the deals count.
     */
    private fun replaceDealsObserver(viewModel: DealsCardViewModel, observer: Observer<Event<Int>>) {
        viewModel.dealsCount.removeObservers(lifecycleOwner)
        viewModel.dealsCount.observe(lifecycleOwner, observer)
    }

    /**
     * Same swap for the Websites logged-in flag.
     */
    private fun replaceWebsitesObserver(
        viewModel: WebsitesCardViewModel,
        observer: Observer<Event<Boolean>>,
    ) {
        viewModel.isLogged.removeObservers(lifecycleOwner)
        viewModel.isLogged.observe(lifecycleOwner, observer)
    }

    /**
     * Same swap for the card's state LiveData. Every bind routine except Guest Layer calls it
     * first, so the state observer always belongs to the latest holder of that type.
     */
    fun CardViewModel<*>.replaceStateObserver(
        observer: Observer<Event<ViewState2>>,
    ) {
        state.removeObservers(lifecycleOwner)
        state.observe(lifecycleOwner, observer)
    }

    /**
     * Same swap for the checklist data, whose observer accepts a nullable event.
     */
    private fun replaceChecklistObserver(
        viewModel: CheckListCardViewModel,
        updateChecklistCard: Observer<Event<CheckListData>?>,
    ) {
        viewModel.checklist.removeObservers(lifecycleOwner)
        viewModel.checklist.observe(lifecycleOwner, updateChecklistCard)
    }

    /**
     * postValue hands the value to the main thread, so the text can arrive after this call
     * returns. The method is open so subclasses can redirect it.
     */
    open fun postPrimaryText(text: String) {
        sharedViewModel.primaryText.postValue(text)
    }

    open fun postSecondaryText(value: String) {
        sharedViewModel.secondaryText.postValue(value)
    }

    /**
     * A non-null session is posted before the URL event. A null session leaves the previous
     * session value untouched.
     */
    override fun launchUrl(url: String, session: String?) {
        if (session != null) {
            sharedViewModel.session.postValue(session)
        }
        sharedViewModel.openUrl.postValue(Event(url))
    }

    /**
     * Same as launchUrl, but the URL goes out on openUrlWithSession.
     */
    override fun launchUrlWithSession(url: String, session: String?) {
        if (session != null) {
            sharedViewModel.session.postValue(session)
        }
        sharedViewModel.openUrlWithSession.postValue(Event(url))
    }

    /**
     * Drops every registered entry, so the shared observers stop reaching those holders. View
     * model observers stay in place until the next bind replaces them.
     */
    override fun reset() {
        cardEntries.clear()
    }

    /**
     * Packs the three parts into one Triple posted to customEvent; null parts are passed through
     * as they are.
     */
    override fun trackCustomEvent(event: String, eventCategory: String?, eventAction: String?) {
        sharedViewModel.customEvent.postValue(Triple(event, eventCategory, eventAction))
    }

    /**
     * Holder types not listed are ignored. With no else branch, nothing is bound or registered for
     * them.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        when (viewHolder) {
            is ShopCardViewHolder -> bindShopCard(viewHolder)
            is ShareRealWeddingCardViewHolder -> bindShareRealWeddingCard(viewHolder)
            is ReviewAppCardViewHolder -> bindReviewAppCard(viewHolder)
            is RewardCardViewHolder -> bindRewardCard(viewHolder)
            is ReviewCardViewHolder -> bindReviewCard(viewHolder)
            is GuestsAppCardViewHolder -> bindGuestsAppCard(viewHolder)
            is GuestListCardViewHolder -> bindGuestListCard(viewHolder)
            is DealsCardViewHolder -> bindDealsCard(viewHolder)
            is RegistryCardViewHolder -> bindRegistryCard(viewHolder)
            is DressesCardViewHolder -> bindDressesCard(viewHolder)
            is RecommendedVendorsCardViewHolder -> bindRecommendedCard(viewHolder)
            is KeepSearchingVendorsCardViewHolder -> bindKeepSearchingCard(viewHolder)
            is CheckListCardViewHolder -> bindCheckListCard(viewHolder)
            is WebsitesCardViewHolder -> bindWebsitesCard(viewHolder)
            is MyVendorCardViewHolder -> bindMyVendorCard(viewHolder)
            is ToolsStatsCardViewHolder -> bindToolsStatsCard(viewHolder)
            is GuestLayerCardViewHolder -> bindGuestLayerCard(viewHolder)
        }
    }

    /**
     * Subscribes the four shared observers with lifecycleOwner. LiveData ignores a repeat observe
     * with the same observer and owner, so calling this again does not double the callbacks.
     */
    override fun refresh() {
        sharedViewModel.layoutChanged.observe(lifecycleOwner, layoutObserver)
        sharedViewModel.refreshCards.observe(lifecycleOwner, refreshObserver)
        sharedViewModel.isGuestAppInstalled.observe(lifecycleOwner, guestAppInstalledObserver)
        sharedViewModel.isUserLogged.observe(lifecycleOwner, userLoggedObserver)
    }

    /**
     * Stores the position as the count of leading cards that load regardless of layout;
     * selectCard(2) makes positions 0 and 1 eligible. Checks that have already run are not
     * repeated by this call.
     */
    override fun selectCard(position: Int) {
        cardCount = position
    }

    /**
     * Every bind routine follows the same order: swap the state observer, swap the card observer,
     * set the retry action, then call registerCard. registerCard can run the load action
     * synchronously, so the observers must already be in place. A Shop click tracks the link event
     * when there is one, then opens the URL without a session.
     */
    private fun bindShopCard(viewHolder: ShopCardViewHolder) {
        val viewModel = shopCardViewModel
        viewModel.replaceStateObserver(
            ShopStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        ShopCardBinder.bind(viewHolder, card) {
                            card.linkTracking?.let { linkTracking ->
                                linkTracking.event?.let { viewModel.trackEvent(it) }
                            }
                            launchUrl(
                                card.url
                            )
                        }
                    }
                }
            }
        )
        // One callback object serves as both the retry action and the load action, and its
        // identity is what checkVisibilityAndRun looks up.
        val actions = ShopActionsCallback(viewModel)
        viewHolder.setOnRetryAction(actions)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            actions
        )
    }

    /**
     * Loads from preloaded data when available, with a separate callback for retry.
     */
    private fun bindToolsStatsCard(viewHolder: ToolsStatsCardViewHolder) {
        val viewModel = toolsStatsViewModel
        viewModel.replaceStateObserver(
            ToolsStatsStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            ToolsStatsCardObserver(this, viewHolder)
        )
        // Uses the preloaded Tools Stats card when showCards supplied one: state becomes Ready and
        // the card is pushed directly. Otherwise state becomes Empty and viewModel.get() is
        // called. State is set first, so the state observer sees the change before the card
        // observer fires.
        val onGetAction: () -> Unit = {
            val card = getPreloadedCards()?.toolsStats
            viewModel.state.value =
                Event(if (card != null) ViewState2.Ready else ViewState2.Empty)
            card?.let {
                viewModel.card.value = Event(it)
            } ?: viewModel.get()
        }
        // Retry goes through ToolsStatsActionsCallback, not through the preloaded path above.
        viewHolder.setOnRetryAction(ToolsStatsActionsCallback(viewModel))
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            onGetAction
        )
    }

    /**
     * Besides state and card, the Websites card also observes the logged-in flag for this holder.
     */
    private fun bindWebsitesCard(viewHolder: WebsitesCardViewHolder) {
        val viewModel = websitesViewModel
        viewModel.replaceStateObserver(
            WebsitesStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            WebsitesCardObserver(this, viewHolder, viewModel)
        )
        // The logged-in observer is swapped like the others, so only this holder reacts to login
        // changes for this card.
        replaceWebsitesObserver(
            viewModel,
            WebsitesLoggedObserver(viewHolder)
        )
        val action = WebsitesActionsCallback(viewModel)
        viewHolder.setOnRetryAction(action)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            action
        )
    }

    /**
     * A My Vendor click opens the card URL without a session and without tracking.
     */
    private fun bindMyVendorCard(viewHolder: MyVendorCardViewHolder) {
        val viewModel = myVendorViewModel
        viewModel.replaceStateObserver(
            MyVendorStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        MyVendorCardBinder.bind(viewHolder, card) {
                            launchUrl(
                                card.url
                            )
                        }
                    }
                }
            }
        )
        // Same preloaded-or-fetch pattern as Tools Stats, using the vendorsManager entry.
        val onGetAction: () -> Unit = {
            val card = getPreloadedCards()?.vendorsManager
            viewModel.state.value =
                Event(if (card != null) ViewState2.Ready else ViewState2.Empty)
            card?.let {
                viewModel.card.value = Event(it)
            } ?: viewModel.get()
        }
        viewHolder.setOnRetryAction(MyVendorActionsCallback(viewModel))
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            onGetAction
        )
    }

    /**
     * Recommended cards reload through get() from the error action. Answering an item sends the
     * thumb for its category and scrolls the list back to the start.
     */
    private fun bindRecommendedCard(viewHolder: RecommendedVendorsCardViewHolder) {
        val viewModel = recommendedViewModel
        viewModel.replaceStateObserver(
            RecommendedStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        RecommendedVendorsCardBinder.bind(
                            viewHolder = viewHolder,
                            data = card,
                            onTitleAction = {
                                launchUrl(card.url)
                            },
                            onErrorAction = {
                                viewModel.get()
                            },
                            onItemCollectAnswer = { categoryId, thumbId ->
                                viewModel.sendThumb(thumbId, categoryId)
                                viewHolder.scrollToPosition(0)
                            }
                        ) { item ->
                            item.linkTracking?.event?.label?.let { postSecondaryText(it) }
                            // An item click posts the tracking label, when present, as secondary
                            // text, then opens the URL with the holder's session.
                            launchUrl(item.url, viewHolder.session)
                        }
                    }
                }
            }
        )
        // Swaps the vendor list observer for this holder after the card observer is in place.
        replaceRecommendedObserver(
            viewModel,
            RecommendedListObserver(viewHolder)
        )
        val action = RecommendedActionsCallback(viewHolder, viewModel)
        viewHolder.setOnRetryAction(action)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            action
        )
    }

    /**
     * A Registry click opens the card URL with the holder's session.
     */
    private fun bindRegistryCard(viewHolder: RegistryCardViewHolder) {
        val viewModel = registryCardViewModel
        viewModel.replaceStateObserver(
            RegistryStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        RegistryCardBinder.bind(viewHolder, card) {
                            launchUrl(
                                card.url,
                                viewHolder.session
                            )
                        }
                    }
                }
            }
        )
        val action = RegistryActionsCallback(viewModel)
        viewHolder.setOnRetryAction(action)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            action
        )
    }

    /**
     * Review item clicks build the URL by appending the index to baseItemUrl: a base of "reviews/"
     * and index 2 give "reviews/2". The title click opens the card URL.
     */
    private fun bindReviewCard(viewHolder: ReviewCardViewHolder) {
        val viewModel = reviewCardViewModel
        viewModel.replaceStateObserver(
            ReviewStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        ReviewCardBinder.bind(
                            viewHolder,
                            card,
                            { index: Int ->
                                launchUrl(
                                    "${card.baseItemUrl}$index"
                                )
                            }
                        ) {
                            launchUrl(
                                card.url
                            )
                        }
                    }
                }
            }
        )
        val action = ReviewActionsCallback(viewModel)
        viewHolder.setOnRetryAction(action)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            action
        )
    }

    /**
     * The primary and secondary buttons differ only in which tracking they use, which shared click
     * LiveData they post to, and the answer flag they send (true or false).
     */
    private fun bindReviewAppCard(viewHolder: ReviewAppCardViewHolder) {
        val viewModel = reviewAppCardViewModel
        viewModel.replaceStateObserver(
            ReviewAppStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        ReviewAppCardBinder.bind(
                            viewHolder = viewHolder,
                            data = card,
                            primaryAction = {
                                card.primaryLinkTracking?.let { linkTracking ->
                                    linkTracking.event?.let { viewModel.trackEvent(it) }
                                }
                                sharedViewModel.reviewAppPrimaryClick.postValue(Event(true))
                                viewModel.answer(true)
                            },
                            secondaryAction = {
                                card.secondaryLinkTracking?.let { linkTracking ->
                                    linkTracking.event?.let { viewModel.trackEvent(it) }
                                }
                                sharedViewModel.reviewAppSecondaryClick.postValue(Event(true))
                                viewModel.answer(false)
                            }
                        )
                    }
                }
            }
        )
        // No retry action is set for this card; the callback is only registered as its load
        // action.
        val action = ReviewAppActionsCallback(viewModel)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            action
        )
    }

    /**
     * A Reward click opens the card URL with the holder's session.
     */
    private fun bindRewardCard(viewHolder: RewardCardViewHolder) {
        val viewModel = rewardCardViewModel
        viewModel.replaceStateObserver(
            RewardStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        RewardCardBinder.bind(viewHolder, card) {
                            launchUrl(
                                card.url,
                                viewHolder.session
                            )
                        }
                    }
                }
            }
        )
        val action = RewardActionsCallback(viewModel)
        viewHolder.setOnRetryAction(action)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            action
        )
    }

    /**
     * A Share Real Wedding click opens the card URL without a session.
     */
    private fun bindShareRealWeddingCard(viewHolder: ShareRealWeddingCardViewHolder) {
        val viewModel = shareRealWeddingCardViewModel
        viewModel.replaceStateObserver(
            ShareRealWeddingStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        ShareRealWeddingCardBinder.bind(viewHolder, card) {
                            launchUrl(
                                card.url
                            )
                        }
                    }
                }
            }
        )
        val action = ShareRealWeddingActionsCallback(viewModel)
        viewHolder.setOnRetryAction(action)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            action
        )
    }

    /**
     * Registered with a null state, so isDefaultState never matches and the visibility checks here
     * never run GuestLayerCallback. The entry still counts for reset() and for position lookups.
     */
    private fun bindGuestLayerCard(viewHolder: GuestLayerCardViewHolder) {
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            null,
            GuestLayerCallback
        )
    }

    /**
     * A Guest List click tracks the link event when there is one, then opens the URL.
     */
    private fun bindGuestListCard(viewHolder: GuestListCardViewHolder) {
        val viewModel = guestListViewModel
        viewModel.replaceStateObserver(
            GuestListStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        GuestListCardBinder.bind(viewHolder, card) {
                            card.linkTracking?.let { linkTracking ->
                                linkTracking.event?.let { viewModel.trackEvent(it) }
                            }
                            launchUrl(
                                card.url
                            )
                        }
                    }
                }
            }
        )
        val action = GuestListActionsCallback(viewModel)
        viewHolder.setOnRetryAction(action)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            action
        )
    }

    /**
     * The Guests App load action depends on the shared installed flag rather than on preloaded
     * data.
     */
    private fun bindGuestsAppCard(viewHolder: GuestsAppCardViewHolder) {
        val viewModel = guestsAppViewModel
        viewModel.replaceStateObserver(
            GuestsAppStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            GuestsAppCardObserver(this, viewHolder, viewModel)
        )
        // Sets state to Empty, then loads using the shared installed flag, treating an unset value
        // as false. This lambda is both the retry action and the load action, and
        // guestAppInstalledObserver re-runs it once the app is installed.
        val action: () -> Unit = {
            viewModel.state.value = Event(ViewState2.Empty)
            viewModel.loadCard(sharedViewModel.isGuestAppInstalled.value ?: false)
        }
        viewHolder.setOnRetryAction(action)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            action
        )
    }

    /**
     * The tab action tracks the event, reselects the current tab, sends the thumb and scrolls to
     * the start. The item action tracks the event, posts the label as secondary text and opens the
     * URL with the holder's session.
     */
    private fun bindKeepSearchingCard(viewHolder: KeepSearchingVendorsCardViewHolder) {
        val viewModel = keepSearchingViewModel
        viewModel.replaceStateObserver(
            KeepSearchingStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        KeepSearchingVendorsCardBinder.bind(
                            viewHolder = viewHolder,
                            data = card,
                            onTitleClick = {
                                launchUrl(card.url, viewHolder.session)
                            },
                            onErrorRetry = {
                                viewModel.get()
                            },
                            onErrorClick = { url ->
                                launchUrl(url)
                            },
                            onTabItemAction = { categoryId: String, thumbId: String, linkTracking: LinkTracking? ->
                                linkTracking?.event?.let { viewModel.trackEvent(it) }
                                viewHolder.selectTab(viewHolder.selectedTab)
                                viewModel.sendThumb(thumbId, categoryId)
                                viewHolder.scrollToPosition(0)
                            },
                            onItemExtraAction = { item ->
                                item.linkTracking
                                    ?.event
                                    ?.let { it1 -> viewModel.trackEvent(it1) }
                                item.linkTracking?.event?.label?.let { postSecondaryText(it) }
                                launchUrl(
                                    item.url,
                                    viewHolder.session
                                )
                            }
                        )
                    }
                }
            }
        )
        // Swaps the vendor list observer for this holder.
        replaceKeepSearchingObserver(
            viewModel,
            KeepSearchingListObserver(viewHolder)
        )
        // The same callback object is used for retry and for registration, so identity lookups
        // match both.
        val onGetAction = KeepSearchingActionsCallback(viewHolder, viewModel)
        viewHolder.setOnRetryAction(onGetAction)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            onGetAction
        )
    }

    /**
     * Check List also swaps the checklist data observer. The login flag reaches this holder
     * separately, through userLoggedObserver.
     */
    private fun bindCheckListCard(viewHolder: CheckListCardViewHolder) {
        val viewModel = checkListViewModel
        viewModel.replaceStateObserver(
            CheckListStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            CheckListCardObserver(this, viewHolder, viewModel)
        )
        replaceChecklistObserver(
            viewModel,
            CheckListChecklistObserver(viewHolder, viewModel)
        )
        val onGetAction = CheckListActionsCallback(viewModel)
        viewHolder.setOnRetryAction(onGetAction)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            onGetAction
        )
    }

    /**
     * The primary action copies the holder's session into the shared session before calling
     * selectDeal(count). The secondary action opens the card URL.
     */
    private fun bindDealsCard(viewHolder: DealsCardViewHolder) {
        val viewModel = dealsCardViewModel
        viewModel.replaceStateObserver(
            DealsStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            Observer { event ->
                if (event != null) {
                    event.consume { card ->
                        DealsCardBinder.bind(
                            viewHolder = viewHolder,
                            data = card,
                            primaryAction = { count ->
                                sharedViewModel.session.postValue(viewHolder.session)
                                viewModel.selectDeal(count)
                            },
                            secondaryAction = { launchUrl(card.url) },
                        )
                    }
                }
            }
        )
        // Created before the count observer, because that observer receives the same callback
        // along with the holder.
        val onGetAction = DealsActionsCallback(viewModel)
        viewHolder.setOnRetryAction(onGetAction)
        replaceDealsObserver(
            viewModel,
            DealsCountObserver(viewHolder, onGetAction)
        )
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            onGetAction
        )
    }

    /**
     * Dresses binding is limited to state, card observer, retry and registration.
     */
    private fun bindDressesCard(viewHolder: DressesCardViewHolder) {
        val viewModel = dressesViewModel
        viewModel.replaceStateObserver(
            DressesStateObserver(viewHolder)
        )
        viewModel.replaceCardObserver(
            DressesCardObserver(this, viewHolder)
        )
        val onGetAction = DressesActionsCallback(viewModel)
        viewHolder.setOnRetryAction(onGetAction)
        registerCard(
            viewHolder,
            viewHolder.itemView,
            viewHolder.adapterPosition,
            viewModel.state,
            onGetAction
        )
    }

    /**
     * Returns null until showCards has been called. The Tools Stats and My Vendor load actions
     * read it.
     */
    override fun getPreloadedCards(): PreloadedCards? = preloadedCards

    /**
     * Only stores the cards and reloads nothing, so they affect only load actions that run
     * afterwards.
     */
    override fun showCards(cards: PreloadedCards?) {
        preloadedCards = cards
    }

    private var preloadedCards: PreloadedCards? = null

    /**
     * Open so subclasses can change the leading-card count used by shouldLoadCard and checkCardAt.
     */
    open fun getCardCount(): Int = cardCount
}
