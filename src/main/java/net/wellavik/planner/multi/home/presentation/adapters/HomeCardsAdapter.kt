/*
 * Shows the home screen as a RecyclerView whose rows are string card keys. Each known key's view
 * type is its hash code. onCreateViewHolder inflates that card's binding and usually asks the
 * card's view model to load. onBindViewHolder reads the view model's latest card and state Event
 * values, fills the holder and wires its clicks. Clicks go back out through LiveData on
 * sharedViewModel (openUrl, primaryEvent, secondaryEvent, detailsEvent, messageEvent) or through
 * the nullable callback properties the host sets. setCards replaces the key list and seeds the
 * tools and vendors cards from preloaded data, but it does not notify the adapter.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.checklist.ChecklistCardData
import net.wellavik.domain.homescreen.checklist.ChecklistItem
import net.wellavik.domain.homescreen.dresses.DressesCardData
import net.wellavik.domain.homescreen.guestlist.GuestListData
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingSection
import net.wellavik.domain.homescreen.registry.RegistryCardData
import net.wellavik.domain.homescreen.shop.ShopCardData
import net.wellavik.domain.homescreen.toolsstats.HomeToolType
import net.wellavik.domain.homescreen.toolsstats.ToolsCardData
import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity
import net.wellavik.domain.homescreen.vendorteam.VendorTeamItemEntity
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.homescreen.HomeScreenState
import net.wellavik.launcher.presentation.homescreen.cards.HomeCardsConfig
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel.WebsitesCardViewModel
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.multi.home.HomeLayouts
import net.wellavik.planner.multi.home.databinding.AnimatedListBinding
import net.wellavik.planner.multi.home.databinding.BasicBannerBinding
import net.wellavik.planner.multi.home.databinding.BasicCardBinding
import net.wellavik.planner.multi.home.databinding.CardErrorListBinding
import net.wellavik.planner.multi.home.databinding.ChecklistCardBinding
import net.wellavik.planner.multi.home.databinding.PlannerCardBinding as DealsCardBinding
import net.wellavik.planner.multi.home.databinding.FilterBarBinding
import net.wellavik.planner.multi.home.databinding.HomeContainerBinding
import net.wellavik.planner.multi.home.databinding.HomeListBinding
import net.wellavik.planner.multi.home.databinding.HomeRatingBinding
import net.wellavik.planner.multi.home.databinding.HomeStateBinding
import net.wellavik.planner.multi.home.databinding.HomeLinkCardBinding
import net.wellavik.planner.multi.home.databinding.LoadingStateBinding
import net.wellavik.planner.multi.home.databinding.PlannerDashboardBinding
import net.wellavik.planner.multi.home.databinding.WeddingWebsiteCardBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders.ChecklistCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.deals.viewholder.DealsSectionViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.guestapp.viewholder.GuestAppCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.guestlist.viewholder.GuestListCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.guestmode.viewholder.GuestCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.header.viewholder.CountdownViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.keepsearching.viewholder.KeepSearchingViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.mydresses.viewholder.DressViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders.MyVendorsViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.realwedding.viewholder.ShareWeddingViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.recommendedvendors.viewholder.RecommendedVendorsCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.registry.viewholder.RegistryCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.reviewapp.viewholder.ReviewAppCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.reviewvendor.viewholder.ReviewVendorCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.shop.viewholder.ShopCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.tools.viewholder.ToolsCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.unreadmessages.viewholder.UnreadMessagesViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder.WeddingWebsiteCardViewHolder
import net.wellavik.planner.ui.viewholders.SimpleViewHolder

/**
 * The adapter owns items, the ordered card keys, one row per key. Only setCards and the
 * unread-messages close button change items. Each card view model is injected once and shared by
 * every holder of its type, so two rows with the same key show the same data.
 */
class HomeCardsAdapter(
    private val items: MutableList<String> = mutableListOf(),
    private val isUserLogged: LiveData<Boolean>,
    private val homeScreenState: HomeScreenState,
    val config: HomeCardsConfig,
    val sharedViewModel: BaseMvvmViewModel,
    private val toolsStatsCardViewModel: ToolsStatsCardViewModel,
    private val myVendorViewModel: MyVendorCardViewModel,
    private val shopCardViewModel: ShopCardViewModel,
    private val checkListCardViewModel: ChecklistCardViewModel,
    private val guestListCardViewModel: GuestListCardViewModel,
    private val registryCardViewModel: RegistryCardViewModel,
    private val dressesCardViewModel: DressesCardViewModel,
    private val keepSearchingVendorsCardViewModel: KeepSearchingVendorsCardViewModel,
    private val recommendedVendorsCardViewModel: RecommendedVendorsCardViewModel,
    private val reviewAppCardViewModel: ReviewAppCardViewModel,
    private val dealsCardViewModel: DealsCardViewModel,
    private val guestsAppCardViewModel: GuestsAppCardViewModel,
    private val realWeddingCardViewModel: ShareRealWeddingCardViewModel,
    private val reviewVendorsCardViewModel: ReviewVendorsCardViewModel,
    private val weddingWebsiteViewModel: WebsitesCardViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the card keys accepted in items. Adding a card means a key here, an entry in
     * getItemViewType's list, a branch in onCreateViewHolder and, if it needs data, a holder case
     * in onBindViewHolder. Changing a value changes that card's view type, because the view type
     * is the value's hashCode.
     */
    companion object {
        private const val HEADER_PHOTO = "headerPhoto"
        private const val DOWNLOAD_GUEST_APP = "downloadGuestApp"
        private const val GUEST_LIST = "guestList"
        private const val REGISTRY = "registry"
        private const val MY_DRESSES = "myDresses"
        private const val RECOMMENDED_VENDORS = "venueRecommendations"
        private const val KEEP_SEARCHING_VENDORS = "keepSearching"
        private const val REVIEW_VENDOR = "reviewVendor"
        private const val REVIEW_APP = "reviewCard"
        private const val TOOLS_STATS = "toolsStats"
        private const val MY_VENDOR = "vendorsManager"
        private const val SHOP = "shop"
        private const val CHECKLIST = "tasks"
        private const val GUEST_APP = "guestLayerCard"
        private const val UNREAD_MESSAGES = "unreadMessages"
        private const val DEALS = "deals"
        private const val SHARE_REAL_WEDDING = "shareRealWedding"
        private const val WEDDING_WEBSITE = "website"
    }

    /**
     * If the host leaves this null, onCreateViewHolder fills it from the first parent's context
     * and reuses it for every later holder.
     */
    var layoutInflater: LayoutInflater? = null
    /**
     * onRetry and onHeaderAction are passed by value to the header holder when it is created. They
     * must be set before the header row is created; setting them later does not reach an existing
     * header holder.
     */
    var onRetry: (() -> Unit)? = null
    var onHeaderAction: (() -> Unit)? = null
    /**
     * The vendors holder gets lambdas that read onEmptyAction, onVendorSelected, onVendorOpened
     * and onUrlOpened when the user clicks. These properties can therefore be set or changed after
     * holder creation, and a null property makes the click do nothing.
     */
    var onEmptyAction: (() -> Unit)? = null
    var onVendorSelected: ((VendorTeamItemEntity) -> Unit)? = null
    var onVendorOpened: ((VendorTeamItemEntity) -> Unit)? = null
    var onUrlOpened: ((String) -> Unit)? = null
    var onDeepLink: ((String) -> Unit)? = null

    /**
     * Kept for the guest-layer card, which takes its model from here instead of from a view model.
     * It is replaced on every bindPreloadedCards call, including with null.
     */
    private var preloadedCards: PreloadedCards? = null

    /**
     * The url is opened in every case; the tracking event is posted only when there is one.
     */
    fun firePrimaryEvent(url: String, event: String? = null) {
        openUrl(url)
        event?.let { sharedViewModel.primaryEvent.postValue(Event(it)) }
    }

    /**
     * Mirrors firePrimaryEvent but posts the tracking name on secondaryEvent. The URL is still
     * opened first, and no event is posted for a null name.
     */
    fun fireSecondaryEvent(url: String, event: String? = null) {
        openUrl(url)
        event?.let { sharedViewModel.secondaryEvent.postValue(Event(it)) }
    }

    /** Opens a card's link in the activity's web section. */
    fun openUrl(url: String) {
        // postValue hands the value to the main thread, so these helpers may be called off the
        // main thread. If several posts land before dispatch, LiveData delivers only the last one.
        sharedViewModel.openUrl.postValue(Event(url))
    }

    /**
     * tag and eventType are passed through as null when omitted. Observers must accept a Triple
     * with nullable second and third parts.
     */
    fun postDetailsEvent(event: String, tag: String? = null, eventType: String? = null) {
        sharedViewModel.detailsEvent.postValue(Triple(event, tag, eventType))
    }

    fun fireMessageEvent(event: String) {
        // Unlike the other helpers, the raw string is posted without an Event wrapper.
        sharedViewModel.messageEvent.postValue(event)
    }

    /**
     * Replaces all keys in place, keeping the same list instance, then seeds preloaded cards.
     * Calling notifyDataSetChanged or similar is left to the caller; without it the RecyclerView
     * keeps stale counts and positions.
     */
    fun setCards(items: Iterable<String>, preloadedCards: PreloadedCards?) {
        this.items.clear()
        this.items.addAll(items)
        bindPreloadedCards(preloadedCards)
    }

    /**
     * Writes with setValue, so this must run on the main thread. For example, a PreloadedCards
     * holding toolsStats but no vendorsManager updates only the tools view model and leaves the
     * vendors view model as it was.
     */
    fun bindPreloadedCards(preloadedCards: PreloadedCards?) {
        preloadedCards?.toolsStats?.let { cardData ->
            toolsStatsCardViewModel.card.value = Event(cardData)
            // The card is set before the Success state, so an observer reacting to the state
            // already finds the card value. If the tools holder is created afterwards,
            // onCreateViewHolder sees a non-null card and skips its fetch.
            toolsStatsCardViewModel.state.value = Event(ViewState.Success)
        }

        preloadedCards?.vendorsManager?.let { cardData ->
            myVendorViewModel.card.value = Event(cardData)
            myVendorViewModel.state.value = Event(ViewState.Success)
        }

        // Stored even when null. A later bind of the guest-layer card then binds no model.
        this.preloadedCards = preloadedCards
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The view type of a known card is the hash code of its key; unknown keys map to -1.
    override fun getItemViewType(position: Int): Int {
        // items[position] throws if position is out of range. For example, "tasks" gives
        // "tasks".hashCode(), which matches the CHECKLIST branch in onCreateViewHolder, while an
        // unlisted key such as "promo" gives -1 and falls to the empty placeholder.
        val layoutType: String = items[position]
        return when (layoutType) {
            DOWNLOAD_GUEST_APP,
            REVIEW_APP,
            GUEST_APP,
            RECOMMENDED_VENDORS,
            REVIEW_VENDOR,
            GUEST_LIST,
            REGISTRY,
            MY_VENDOR,
            SHOP,
            DEALS,
            CHECKLIST,
            MY_DRESSES,
            TOOLS_STATS,
            KEEP_SEARCHING_VENDORS,
            UNREAD_MESSAGES,
            HEADER_PHOTO,
            WEDDING_WEBSITE,
            SHARE_REAL_WEDDING -> layoutType.hashCode()

            else -> -1
        }
    }

    /**
     * Each row is chosen by the holder's class, not by its position. Every card branch reads its
     * view model's current card and state once, so later LiveData changes appear only after the
     * row is rebound. Header and placeholder holders match no branch and get nothing here. The as?
     * Event<T> casts check only that the value is an Event, because T is erased at runtime.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ToolsCardViewHolder -> {
                // A missing card leaves data null. A missing state falls back to
                // ViewState.Default, so the holder always gets some state.
                val data = (toolsStatsCardViewModel.card.value as? Event<ToolsCardData>)?.content
                holder.setState(
                    (toolsStatsCardViewModel.state.value as? Event<ViewState>)?.content
                        ?: ViewState.Default
                )
                // A new click object is made on each bind, bound to the shared tools view model.
                holder.setCardAction(ToolsStatsClick(toolsStatsCardViewModel)::onClick)
                data?.let { with(holder) { it.bind() } }
                // The details event is always posted first. Tool types outside the four listed
                // give a null action, so the tool's URL is opened with no tracking event.
                holder.setItemClickListener { url, type ->
                    postDetailsEvent(config.links.detailsAction)
                    val links = config.links
                    val action = when (type) {
                        HomeToolType.VENDOR -> links.vendorAction
                        HomeToolType.BUDGET -> links.budgetAction
                        HomeToolType.CHECKLIST -> links.checklistAction
                        HomeToolType.GUEST_LIST -> links.guestListAction
                        else -> null
                    }
                    firePrimaryEvent(url, action)
                }
            }

            is GuestCardViewHolder -> {
                // The model comes from preloaded data, not a view model. When it is null nothing
                // is bound, but the button action is still set and receives the null model.
                val model = preloadedCards?.guestLayer
                model?.let { with(holder) { it.bind() } }
                holder.setButtonAction(GuestLayerAction(model))
            }

            is UnreadMessagesViewHolder -> {
                // The text is read once at bind time and not observed, so a change to
                // unreadMessagesText shows only after a rebind.
                holder.bindText(homeScreenState.unreadMessagesText.value)
                holder.setBannerClickListener {
                    // The banner click posts a retry request instead of opening anything.
                    sharedViewModel.unreadMessagesRetry.postValue(Event(true))
                }
                holder.bindCloseClick {
                    // The position is read at click time instead of using the bind-time position,
                    // because earlier removals shift rows. NO_POSITION means the holder is already
                    // leaving the list, and the click is ignored.
                    val current = holder.adapterPosition
                    if (current != RecyclerView.NO_POSITION) {
                        // The key is removed from items before notifyItemRemoved so getItemCount
                        // matches what the RecyclerView expects. For example, closing the row at
                        // position 3 of 8 leaves 7 keys and shifts later rows up by one.
                        items.removeAt(current)
                        notifyItemRemoved(current)
                    }
                }
            }

            is MyVendorsViewHolder -> {
                // State is set by assigning a property, not through a setter call. browseAction is
                // replaced only when data is present; otherwise a recycled holder keeps the action
                // from its previous bind.
                val data = (myVendorViewModel.card.value as? Event<VendorTeamEntity>)?.content
                holder.state = (myVendorViewModel.state.value as? Event<ViewState>)?.content
                    ?: ViewState.Default
                holder.setSearchAction(MyVendorRefresh(myVendorViewModel))
                data?.let {
                    holder.bind(it)
                    holder.browseAction = VendorTeamAction(it, holder, this)
                }
            }

            is ShopCardViewHolder -> {
                // The click handler is set even when data is null, and ShopAction receives that
                // null.
                val data = (shopCardViewModel.card.value as? Event<ShopCardData>)?.content
                holder.setState(
                    (shopCardViewModel.state.value as? Event<ViewState>)?.content
                        ?: ViewState.Default
                )
                holder.setCardAction(ShopRefresh(shopCardViewModel))
                data?.let { with(holder) { it.bind(config.showDetails) } }
                holder.setOnCardClick(ShopAction(data, shopCardViewModel, this))
            }

            is ChecklistCardViewHolder -> {
                // Everything that depends on the card, including summary, item and task-name
                // handlers, is wired only when data exists. With no data, a recycled holder keeps
                // its earlier handlers.
                val data = (checkListCardViewModel.card.value as? Event<ChecklistCardData>)?.content
                holder.setCardState(
                    (checkListCardViewModel.state.value as? Event<ViewState>)?.content
                        ?: ViewState.Default
                )
                holder.setCardAction(ChecklistRefresh(checkListCardViewModel))
                data?.let {
                    // The holder's stateHolder is released before the new checklist is bound, and
                    // only when there is data to bind.
                    holder.stateHolder.release()
                    holder.bindChecklist(it)
                    holder.onSummaryClick = ChecklistAction(it, holder, checkListCardViewModel, this)
                    // Each tapped task is wrapped as ChecklistItem(task, false), and a new handler
                    // object is made per click.
                    holder.setOnItemClick { task -> ChecklistItemSelectedHandler(holder, checkListCardViewModel, this).onChecklistItemSelected(ChecklistItem(task, false)) }
                    holder.setOnTaskNameClick(ChecklistUrlHandler(it, holder, checkListCardViewModel, this)::onUrlSelected)
                }
            }

            is GuestListCardViewHolder -> {
                val data = (guestListCardViewModel.card.value as? Event<GuestListData>)?.content
                holder.setState(
                    (guestListCardViewModel.state.value as? Event<ViewState>)?.content
                        ?: ViewState.Default
                )
                holder.setAction(GuestListRefresh(guestListCardViewModel))
                data?.let { holder.bind(it, config.showDetails) }
                // The click handler gets data even when it is null.
                holder.setOnClickListener(GuestListClick(data, guestListCardViewModel, this)::onClick)
            }

            is RegistryCardViewHolder -> {
                val data = (registryCardViewModel.card.value as? Event<RegistryCardData>)?.content
                holder.setState(
                    (registryCardViewModel.state.value as? Event<ViewState>)?.content
                        ?: ViewState.Default
                )
                holder.setAction(RegistryRefresh(registryCardViewModel))
                data?.let { with(holder) { it.bind(config.showDetails) } }
                // RegistryClick gets the adapter for its callbacks and data that may be null.
                holder.setClickAction(RegistryClick(data, this)::onClick)
            }

            is DressViewHolder -> {
                val data = (dressesCardViewModel.card.value as? Event<DressesCardData>)?.content
                holder.state = (dressesCardViewModel.state.value as? Event<ViewState>)?.content
                    ?: ViewState.Default
                holder.setPlusAction(DressesRefresh(dressesCardViewModel))
                data?.let { holder.bind(it) }
                holder.setOnClick(DressesClick(data, this)::onClick)
                // Tapping a dress opens its URL and posts dressesAction as the primary tracking
                // event.
                holder.setOnDressClick { url -> firePrimaryEvent(url, config.links.dressesAction) }
            }

            is KeepSearchingViewHolder -> {
                // Listeners are registered whether or not data exists. Only
                // KeepSearchingSectionClick receives the possibly null section.
                val data = (keepSearchingVendorsCardViewModel.card.value as? Event<KeepSearchingSection>)?.content
                holder.setViewState(
                    (keepSearchingVendorsCardViewModel.state.value as? Event<ViewState>)?.content
                        ?: ViewState.Default
                )
                holder.setCardAction(KeepSearchingVendorsClick(keepSearchingVendorsCardViewModel)::onClick)
                data?.let { with(holder) { it.bind() } }
                holder.setContinueClickListener(KeepSearchingSectionClick(data, this)::onClick)
                holder.setSecondaryClickListener(KeepSearchingVendorClick(holder, this)::onClick)
                holder.setVendorSelectedListener(CategoryThumbSelected(keepSearchingVendorsCardViewModel)::onCategoryThumbSelected)
                // Item selection goes through the view model and this adapter, so the selection
                // handler can use the adapter's event helpers.
                holder.setOnVendorClick(KeepSearchingItemSelected(keepSearchingVendorsCardViewModel, this)::onKeepSearchingItemSelected)
            }

            is RecommendedVendorsCardViewHolder -> {
                // Card and state are read without a cast here.
                val data = recommendedVendorsCardViewModel.card.value?.content
                holder.setState(
                    recommendedVendorsCardViewModel.state.value?.content
                        ?: ViewState.Default
                )
                holder.setErrorAction(RecommendedVendorsClick(recommendedVendorsCardViewModel)::onClick)
                data?.let { with(holder) { it.bind() } }
                // The lambda captures data from this bind. The button opens nothing when data or
                // its url is null.
                holder.setButtonClick { data?.url?.let { openUrl(it) } }
                holder.onFilterSelected = RecommendedThumbSelected(recommendedVendorsCardViewModel)::onRecommendedThumbSelected
                holder.setOnVendorClick { item ->
                    item.linkTracking?.data?.id?.let { fireMessageEvent(it) }
                    firePrimaryEvent(item.url, config.links.recommendedAction)
                }
            }

            is ReviewAppCardViewHolder -> {
                val data = reviewAppCardViewModel.card.value?.content
                holder.setState(
                    reviewAppCardViewModel.state.value?.content as? ViewState
                        ?: ViewState.Default
                )
                holder.setButtonAction(ReviewAppCardClick(reviewAppCardViewModel)::onClick)
                data?.let { with(holder) { it.bind() } }
                holder.setHeaderClickAction(ReviewAppClick(data, reviewAppCardViewModel, this)::onClick)
                holder.setActionClickAction(ReviewAppSecondaryClick(data, reviewAppCardViewModel, this)::onClick)
            }

            is DealsSectionViewHolder -> {
                val data = dealsCardViewModel.card.value?.content
                holder.setState(
                    dealsCardViewModel.state.value?.content
                        ?: ViewState.Default
                )
                // DealsClick is the holder's retry action. DealPositionSelected handles taps on
                // individual deals.
                holder.setAction(DealsClick(dealsCardViewModel)::onClick)
                data?.let { holder.bind(it) }
                holder.setOnSubtitleClick(DealClick(data, this)::onClick)
                holder.setOnDealClickListener(DealPositionSelected(dealsCardViewModel, this)::onPositionSelected)
            }

            is GuestAppCardViewHolder -> {
                val data = guestsAppCardViewModel.card.value?.content
                holder.setState(
                    guestsAppCardViewModel.state.value?.content
                        ?: ViewState.Default
                )
                // A null userLogged counts as not logged in. The flag is captured in the
                // listeners, so a later login change shows only after a rebind.
                val isLogged = sharedViewModel.userLogged.value == true
                holder.setActionListener(GuestsAppClick(guestsAppCardViewModel, isLogged)::onClick)
                data?.let { holder.bind(it, config.showDetails, isLogged) }
                holder.setOnClickListener(GuestsAppAction(isLogged, data, guestsAppCardViewModel, this))
            }

            is ShareWeddingViewHolder -> {
                val data = realWeddingCardViewModel.card.value?.content
                holder.setState(
                    realWeddingCardViewModel.state.value?.content
                        ?: ViewState.Default
                )
                holder.setErrorAction(ShareRealWeddingClick(realWeddingCardViewModel)::onClick)
                data?.let { with(holder) { it.bind(config.showDetails) } }
                // ShareWeddingAction gets data even when it is null.
                holder.setOnCardClick(ShareWeddingAction(data, this))
            }

            is ReviewVendorCardViewHolder -> {
                val data = reviewVendorsCardViewModel.card.value?.content
                holder.setState(
                    reviewVendorsCardViewModel.state.value?.content as? ViewState
                        ?: ViewState.Default
                )
                holder.setCardAction(ReviewCardClick(reviewVendorsCardViewModel)::onClick)
                // As in the other cards, the rating and button actions are set even when data is
                // null.
                data?.let { with(holder) { it.bind() } }
                holder.setRatingChangeAction(RatingChanged(data, this))
                holder.setButtonAction(ReviewAction(data, this))
            }

            is WeddingWebsiteCardViewHolder -> {
                val data = weddingWebsiteViewModel.card.value?.content
                // A missing state falls back to ViewState.Default.
                holder.state = weddingWebsiteViewModel.state.value?.content
                    ?: ViewState.Default
                holder.setActionListener(WebsitesClick(weddingWebsiteViewModel)::onClick)
                data?.let {
                    holder.bind(it)
                }
                // The primary, edit and share actions each receive the same possibly null data
                // captured at this bind.
                holder.setPrimaryAction(WebsiteAction(data, this))
                holder.setSecondaryAction(WebsiteEditAction(data, this))
                holder.setTertiaryAction(WebsiteShareAction(data, this))
            }
        }
    }

    /**
     * Creates a holder from the hash-code view type and, for most cards, starts that card's data
     * load at creation time. A new load can therefore start whenever the RecyclerView creates
     * another holder of that type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // also stores the new inflater before it is used, so later calls reuse it.
        val inflater: LayoutInflater = layoutInflater ?: LayoutInflater.from(parent.context).also {
            layoutInflater = it
        }
        return when (viewType) {
            HEADER_PHOTO.hashCode() -> {
                // The header holder gets the home screen's LiveData objects, not their current
                // values. The callbacks are copied as they are now.
                CountdownViewHolder(
                    isUserLogged = isUserLogged,
                    isNotMarried = homeScreenState.userLogged,
                    daysLiveData = homeScreenState.title,
                    hoursLiveData = homeScreenState.subtitle,
                    minutesLiveData = homeScreenState.buttonText,
                    secondsLiveData = homeScreenState.countdownLabel,
                    backgroundImageUrl = homeScreenState.countdownText,
                    viewBinding = HomeContainerBinding.inflate(inflater, parent, false),
                    onNewPhotoClick = onRetry,
                    onShareClick = onHeaderAction
                )
            }

            TOOLS_STATS.hashCode() -> {
                // A fetch starts only when no card exists yet. Seeding through bindPreloadedCards
                // before this runs avoids a network load for this card.
                if (toolsStatsCardViewModel.card.value == null) toolsStatsCardViewModel.get()
                ToolsCardViewHolder(
                    CardErrorListBinding.inflate(inflater, parent, false)
                )
            }

            GUEST_APP.hashCode() -> {
                // No load is started here; the guest-layer card's data comes only from
                // preloadedCards.
                GuestCardViewHolder(
                    HomeLinkCardBinding.inflate(inflater, parent, false)
                )
            }

            UNREAD_MESSAGES.hashCode() -> {
                UnreadMessagesViewHolder(
                    BasicBannerBinding.inflate(inflater, parent, false)
                )
            }

            MY_VENDOR.hashCode() -> {
                // As with tools, the fetch is skipped when preloaded vendor data has already
                // filled the card.
                if (myVendorViewModel.card.value == null) myVendorViewModel.get()
                MyVendorsViewHolder(
                    AnimatedListBinding.inflate(inflater, parent, false),
                    searchAction = { onEmptyAction?.invoke() },
                    onItemSelected = { item -> onVendorSelected?.invoke(item) },
                    onPlusAction = { item -> onVendorOpened?.invoke(item) },
                    onBrowseAction = { url -> onUrlOpened?.invoke(url) }
                )
            }

            SHOP.hashCode() -> {
                // From here on, get() is called on every holder creation with no check for an
                // existing card value.
                shopCardViewModel.get()
                ShopCardViewHolder(
                    BasicCardBinding.inflate(inflater, parent, false)
                )
            }

            CHECKLIST.hashCode() -> {
                // The checklist holder also gets the login LiveData itself, not a snapshot of it.
                checkListCardViewModel.get()
                ChecklistCardViewHolder(
                    ChecklistCardBinding.inflate(inflater, parent, false),
                    isUserLogged
                )
            }

            GUEST_LIST.hashCode() -> {
                guestListCardViewModel.get()
                GuestListCardViewHolder(
                    PlannerDashboardBinding.inflate(inflater, parent, false)
                )
            }

            REGISTRY.hashCode() -> {
                registryCardViewModel.get()
                RegistryCardViewHolder(
                    BasicCardBinding.inflate(inflater, parent, false)
                )
            }

            MY_DRESSES.hashCode() -> {
                dressesCardViewModel.get()
                DressViewHolder(
                    LoadingStateBinding.inflate(inflater, parent, false)
                )
            }

            KEEP_SEARCHING_VENDORS.hashCode() -> {
                keepSearchingVendorsCardViewModel.get()
                KeepSearchingViewHolder(
                    FilterBarBinding.inflate(inflater, parent, false)
                )
            }

            RECOMMENDED_VENDORS.hashCode() -> {
                recommendedVendorsCardViewModel.get()
                RecommendedVendorsCardViewHolder(
                    FilterBarBinding.inflate(inflater, parent, false)
                )
            }

            REVIEW_APP.hashCode() -> {
                reviewAppCardViewModel.get()
                ReviewAppCardViewHolder(
                    HomeStateBinding.inflate(inflater, parent, false)
                )
            }

            DEALS.hashCode() -> {
                dealsCardViewModel.get()
                DealsSectionViewHolder(
                    DealsCardBinding.inflate(inflater, parent, false)
                )
            }

            DOWNLOAD_GUEST_APP.hashCode() -> {
                // No get() is called for this card. The view model is only told the login state as
                // read now, and a null value counts as false.
                val isLogged = sharedViewModel.userLogged.value == true
                guestsAppCardViewModel.setUserLogged(isLogged)
                GuestAppCardViewHolder(
                    HomeListBinding.inflate(inflater, parent, false),
                )
            }

            SHARE_REAL_WEDDING.hashCode() -> {
                realWeddingCardViewModel.get()
                ShareWeddingViewHolder(
                    BasicCardBinding.inflate(inflater, parent, false)
                )
            }

            REVIEW_VENDOR.hashCode() -> {
                reviewVendorsCardViewModel.get()
                ReviewVendorCardViewHolder(
                    HomeRatingBinding.inflate(inflater, parent, false)
                )
            }

            WEDDING_WEBSITE.hashCode() -> {
                weddingWebsiteViewModel.get()
                WeddingWebsiteCardViewHolder(
                    WeddingWebsiteCardBinding.inflate(inflater, parent, false)
                )
            }

            else -> {
                // An unknown key shows the empty item layout. onBindViewHolder has no branch for
                // it, so nothing is bound.
                SimpleViewHolder(
                    inflater.inflate(HomeLayouts.emptyItem, parent, false)
                )
            }
        }
    }
}
