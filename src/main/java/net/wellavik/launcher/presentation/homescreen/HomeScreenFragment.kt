/*
 * Shows the home screen: a card list, a countdown header and a user menu that slides in from the
 * right edge. It is backed by a fragment-scoped HomeScreenViewModel and an activity-scoped shared
 * view model. onCreate builds the UserMenuController and subscribes to card actions on the
 * fragment's lifecycle. onViewCreated moves the menu off screen, colors the toolbar, wires the
 * clicks, then calls observeViewModel and sets up the card list. Most relayed values are Event
 * wrappers consumed once, and views are looked up through findViewCached, whose cache is emptied
 * in onDestroyView.
 */
package net.wellavik.launcher.presentation.homescreen

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.theartofdev.edmodo.cropper.CropImage
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationListener
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendor
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatCallback
import net.wellavik.launcher.commons.utils.ChatHelper
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.SoftInputController
import net.wellavik.launcher.commons.utils.SwitchState
import net.wellavik.launcher.presentation.BR
import net.wellavik.launcher.presentation.MotionLayoutTouchListener
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmScreenFragment
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.cards.HomescreenCards
import net.wellavik.launcher.presentation.homescreen.cards.factory.CardActions
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.GuestLayerDialog
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.toShowTracking
import net.wellavik.launcher.presentation.homescreen.widget.ConfettiHelper
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import net.wellavik.launcher.presentation.homescreen.widget.usermenu.MenuAdapter
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.launcher.presentation.utils.HomescreenImageUtils
import net.wellavik.launcher.presentation.utils.HscImagesManager
import net.wellavik.launcher.presentation.utils.UserMenuAccessibility
import net.wellavik.launcher.presentation.utils.UserMenuController
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.EditProfileBottomSheet
import net.wellavik.planner.multi.home.presentation.dialogs.specialoffers.SpecialOfferDialogFragmentV2
import net.wellavik.planner.ui.fragments.wizardsheet.WizardSheetFragment
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import nl.dionsegijn.konfetti.KonfettiView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Also acts as the navigation listener and image manager for the home tab, so login results and
 * menu refreshes come back here through refreshMenuState and onLoginResult.
 */
class HomeScreenFragment : BaseMvvmScreenFragment<HomeScreenViewModel>(),
    KoinComponent,
    UserMenuAccessibility,
    NavigationListener,
    HscImagesManager {
    override val layoutResId = R.layout.fragment_home_screen


    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * see the same flags and events.
     */
    val sharedViewModel: BaseMvvmViewModel by sharedViewModel()

    /**
     * Scoped to this fragment by Koin and survives view recreation, which is why its events are
     * wrapped so they are consumed once.
     */
    override val viewModel: HomeScreenViewModel by viewModel()

    // region Resolve Lazy dependencies
    private val softInputController: SoftInputController by inject()

    private val trackingService: TrackingService by inject()

    private val plannerDeepNavigation: PlannerDeepNavigation by inject()

    private val cardActions: CardActions by inject()

    private val homescreenCards: HomescreenCards by inject()

    private val eventsStreams: EventsStreams by inject()

    private val userDataStore: UserDataStore by inject()

    private val featureFlags: FeatureFlags by inject()

    private val switchState: SwitchState by inject()

    private val preferenceStore: PreferenceStore by inject()
    // endregion

    @Suppress("VariableNaming")
    private var _userMenuController: UserMenuController? = null
    /**
     * Read-only access to the controller. It is null before onCreate and after onDestroy, so every
     * caller uses a safe call.
     */
    val userMenuController: UserMenuController?
        get() = _userMenuController

    /**
     * Set only by create() and passed to the view model in onCreate.
     */
    private var chatManager: ChatCallback? = null
    private val trackingManager by inject<TrackingService>()
    private val deepNavigation by inject<PlannerDeepNavigation>()
    /**
     * Resolved lazily with the "hscFactoryV1" qualifier. It receives this fragment as the
     * lifecycle owner plus the shared view model, so it must not be touched before the fragment is
     * attached to its activity.
     */
    private val cardsFactory by inject<CardActions>(named("hscFactoryV1")) {
        parametersOf(this as LifecycleOwner, sharedViewModel)
    }

    /**
     * The card adapter is built around cardsFactory. First used in onCreate, it lives as long as
     * the fragment, not the view.
     */
    private val cardsAdapter by inject<HomescreenCards> { parametersOf(cardsFactory) }
    private val eventBus by inject<EventsStreams>()
    private val sessionManager by inject<UserDataStore>()
    private val appSettings by inject<SwitchState>()
    private val chatHelper by inject<ChatHelper>()
    private val deviceInfo by inject<PreferenceStore>()
    private val utilsHelper by inject<SwitchState>()

    /**
     * Child fragments used for navigation are managed inside this fragment.
     */
    override val navigationFragmentManager: FragmentManager by lazy { childFragmentManager }

    override var currentDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The chat manager goes to the view model first. The controller is then built from both
        // view models. Card actions are observed with the fragment itself as owner, because the
        // view does not exist yet and the adapter outlives views.
        super.onCreate(savedInstanceState)
        viewModel.setChatManager(chatManager)
        _userMenuController = UserMenuController(
            sharedViewModel,
            viewModel,
            utilsHelper,
        )
        observeCardActions(cardsAdapter, this)
        this.cardsAdapter.setPreloadedCount(3)
    }

    override fun onDestroy() {
        // The controller is torn down and dropped before super, so no menu callbacks reach a
        // destroyed fragment.
        _userMenuController?.onDestroy()
        _userMenuController = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshing, so one request to refresh causes one refresh
        // across later resumes.
        if (sharedViewModel.refreshOnResume().value == true) {
            sharedViewModel.refreshOnResume().value = false
            refreshMenuState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: the menu is placed off screen and the controller gets its views before
        // observers start, because events such as openUserMenu animate those same views.
        resetUserMenuPosition()
        applyToolbarColors()
        setupClickListeners()
        observeViewModel()
        (findViewCached(R.id.rv_cards) as RecyclerView?)?.setupCardsList(cardsAdapter)
        (findViewCached(R.id.connectionErrorView) as ConnectionErrorView).setup(
            viewModel,
            this,
        )
    }

    override fun onDestroyView() {
        // Emptying the cache keeps the next view, after recreation, from getting views of the
        // destroyed layout.
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun onShown() {
        // Both onShown and onRestored only ask the shared model to hide the loading overlay.
        super.onShown()
        hideLoading()
    }

    override fun onRestored() {
        super.onRestored()
        hideLoading()
    }

    override fun onReselected() {
        super.onReselected()
        // Re-selecting the home tab publishes homeVisible and pushes the current menu state again.
        sharedViewModel.homeVisible().value = Event(true)
        refreshMenuState()
    }

    /**
     * Exposes both view models to the layout under the generated BR variable ids.
     */
    override fun bindingVariables(): Map<Int, ViewModel> =
        mapOf(BR.viewModel to viewModel, BR.sharedViewModel to sharedViewModel)

    /**
     * Makes the toolbar and its two titles transparent and tints the message icon white with
     * SRC_ATOP. It runs at view creation and again on each resetToolbar event.
     */
    private fun applyToolbarColors() {
        (findViewCached(R.id.toolbar) as Toolbar).setBackgroundColor(Color.TRANSPARENT)
        (findViewCached(R.id.toolbar_title) as TextView).setTextColor(Color.TRANSPARENT)
        (findViewCached(R.id.toolbar_subtitle) as TextView).setTextColor(Color.TRANSPARENT)
        (findViewCached(R.id.message) as ImageView).setColorFilter(
            Color.WHITE,
            PorterDuff.Mode.SRC_ATOP,
        )
    }

    private fun resetUserMenuPosition() {
        // Setting x to the screen width pushes clUserMenu past the right edge. openUserMenu later
        // slides it back by animating translationX to 0.
        val displayMetrics = this.requireContext().resources
        findViewCached(R.id.clUserMenu)!!.apply {
            x = displayMetrics.displayMetrics.widthPixels.toFloat()
        }
    }

    private fun setupClickListeners() {
        // The controller gets every view it moves or styles. These casts throw if a view is
        // missing from the layout.
        userMenuController?.setupViews(
            this.requireContext(),
            findViewCached(R.id.bottomsheet_home_cards) as FrameLayout,
            findViewCached(R.id.root) as FrameLayout,
            findViewCached(R.id.countdown) as Countdown,
            findViewCached(R.id.background_image) as ImageView,
            findViewCached(R.id.toolbar) as Toolbar,
            findViewCached(R.id.toolbar_title) as TextView,
            findViewCached(R.id.toolbar_subtitle) as TextView,
            findViewCached(R.id.message) as ImageView,
            findViewCached(R.id.arrow) as ImageView,
            findViewCached(R.id.bottomsheet_nestedscroll) as NestedScrollView,
            findViewCached(R.id.rv_cards) as RecyclerView,
        )

        (findViewCached(R.id.countdown) as Countdown).setOnClickListener {
            // A logged-in user opens the edit-profile sheet when the menu is already expanded, and
            // otherwise toggles the menu. A guest goes to login.
            if (sessionManager.user.isLogged()) {
                if (userMenuController?.isExpanded() == true) {
                    openEditProfile()
                } else {
                    userMenuController?.toggleUserMenu()
                }
            } else {
                viewModel.openLogin()
            }
        }

        (findViewCached(R.id.clUserInfo) as ConstraintLayout).setOnClickListener {
            // Unlike the countdown, this view only toggles the menu for logged-in users and never
            // opens the profile sheet.
            if (sessionManager.user.isLogged()) {
                userMenuController?.toggleUserMenu()
            } else {
                viewModel.openLogin()
            }
        }

        (findViewCached(R.id.ivUserMenuOpen) as ImageView).setOnClickListener {
            userMenuController?.toggleUserMenu()
        }

        (findViewCached(R.id.ivUserMenuClose) as ImageView).setOnClickListener {
            userMenuController?.toggleUserMenu()
        }

        (findViewCached(R.id.ivSwipeHandle) as ImageView).setOnTouchListener(
            object : MotionLayoutTouchListener(this@HomeScreenFragment.requireContext()) {
                // On the handle, a swipe in either direction collapses the menu.
                override fun onSwipeRight() {
                    userMenuController?.collapse()
                }

                override fun onSwipeLeft() {
                    userMenuController?.collapse()
                }
            },
        )

        // The swipe area only reacts to left swipes.
        findViewCached(R.id.swipeArea)!!.setOnTouchListener(
            object : MotionLayoutTouchListener(this@HomeScreenFragment.requireContext()) {
                override fun onSwipeLeft() {
                    userMenuController?.collapse()
                }
            },
        )
    }

    /**
     * Builds a new MenuAdapter from the current menu items on every call, replacing any earlier
     * adapter. Returns the list, or null when rvItems is not in the view.
     */
    private fun setupUserMenu(): RecyclerView? =
        (findViewCached(R.id.rvItems) as RecyclerView?)?.also { menuRecyclerView ->
            val linearLayoutManager = LinearLayoutManager(menuRecyclerView.context)
            menuRecyclerView.layoutManager = linearLayoutManager

            val adapter = MenuAdapter(
                viewModel.homeEvents().menuItems(),
                viewModel,
            )
            menuRecyclerView.adapter = adapter
            // A RecyclerView keeps its decorations when its adapter changes, so the divider is
            // added only once, even though it stays bound to the first adapter as its margin
            // provider.
            if (menuRecyclerView.itemDecorationCount == 0) {
                menuRecyclerView.addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(menuRecyclerView.context)
                        .marginProvider(adapter)
                        .build(),
                )
            }
            setupExpandableListeners(adapter)
        }

    /**
     * Wires group clicks to navigation and expand/collapse to tracking and accessibility
     * announcements.
     */
    private fun setupExpandableListeners(adapter: MenuAdapter) {
        adapter.setOnGroupClickListener(
            object : OnGroupClickListener {
                override fun onGroupClick(flatPos: Int): Boolean {
                    // The adapter flattens groups and children into one position list, so the flat
                    // position is turned back into a group index first.
                    val groupIndex = adapter.getGroupIndex(flatPos)
                    // Every group is expected to be a MenuGroup. Any other type throws here.
                    val expandableGroup = adapter.groups[groupIndex] as MenuGroup
                    // Only groups without a submenu act on click: they track, close the menu, then
                    // open their url if they have one. Groups with children are left to the
                    // adapter's expand and collapse.
                    if (expandableGroup.submenu.isNullOrEmpty()) {
                        expandableGroup.trackingParams?.let { trackingParameters ->
                            trackingManager.trackShow(trackingParameters.toShowTracking)
                        }
                        hideUserMenu()
                        if (expandableGroup.url != null) {
                            viewModel.openUrl(expandableGroup.url!!)
                        }
                    }
                    return true
                }
            },
        )
        adapter.setOnGroupExpandCollapseListener(
            object : GroupExpandCollapseListener {
                // Keeps the model's isExpanded in step with the list and announces the collapse
                // with the group title. A model that is not a MenuGroup is ignored.
                override fun onGroupCollapsed(model: ExpandableGroup<*>?) {
                    val groupCollapsed = model as? MenuGroup
                    groupCollapsed?.let {
                        it.isExpanded = false
                        (this@HomeScreenFragment.findViewCached(R.id.rvItems) as RecyclerView)
                            .playUserMenuGroupStateForAccessibility(
                                (model as MenuGroup).titleMenu,
                                getString(R.string.gp_acc_list_group_collapsed),
                            )
                    }
                }

                // Expanding a group also sends its show tracking, if it has tracking parameters,
                // before the announcement.
                override fun onGroupExpanded(model: ExpandableGroup<*>?) {
                    val groupExpanded = model as? MenuGroup
                    groupExpanded?.let {
                        it.isExpanded = true
                        it.trackingParams?.let { trackingParameters ->
                            trackingManager.trackShow(trackingParameters.toShowTracking)
                        }
                        (this@HomeScreenFragment.findViewCached(R.id.rvItems) as RecyclerView)
                            .playUserMenuGroupStateForAccessibility(
                                (model as MenuGroup).titleMenu,
                                getString(R.string.gp_acc_list_group_expanded),
                            )
                    }
                }
            },
        )
    }

    /**
     * Shows exactly one of the error view, the content or the loading view for each handled state.
     * Any other ViewState2 is ignored.
     */
    private fun renderState(state: ViewState2) {
        when (state) {
            is ViewState2.Error -> {
                // A null connection flag counts as a generic error, and the formatter receives the
                // inverse of the flag.
                val isConnectionError = state.isConnectionError() ?: false
                val message = ErrorMessageFormatter().formatError(
                    !isConnectionError,
                    "HomeScreenFragment",
                    state.error(),
                )
                (findViewCached(R.id.connectionErrorView) as ConnectionErrorView).showError(
                    isConnectionError,
                    message,
                )
                (findViewCached(R.id.content) as CoordinatorLayout).visibility = View.GONE
                (findViewCached(R.id.loading) as CorporateLoadingView).visibility = View.GONE
            }

            is ViewState2.Content -> {
                (findViewCached(R.id.content) as CoordinatorLayout).visibility = View.VISIBLE
                (findViewCached(R.id.connectionErrorView) as ConnectionErrorView).hideError()
                (findViewCached(R.id.loading) as CorporateLoadingView).visibility = View.GONE
            }

            is ViewState2.Loading, ViewState2.Initial -> {
                (findViewCached(R.id.loading) as CorporateLoadingView).visibility = View.VISIBLE
                (findViewCached(R.id.connectionErrorView) as ConnectionErrorView).hideError()
                (findViewCached(R.id.content) as CoordinatorLayout).visibility = View.GONE
                // postValue delivers the loading start later on the main thread, not right away.
                sharedViewModel.loadingStarted().postValue(Event(true))
            }

            else -> Unit
        }
    }

    /**
     * The isEditProfileShown flag is set before the sheet is shown, so repeated events do not
     * stack sheets while it stays true. Saving in the sheet calls reloadHome. When from is true,
     * which only the widget path passes, a pending special offer for the cover is shown as well.
     */
    private fun openEditProfile(from: Boolean = false) {
        if (!viewModel.homeEvents().isEditProfileShown()) {
            trackingManager.trackEvent(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_settings+native', 0, 1);",
            )
            trackingManager.trackEvent(
                "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_settings+native', 0, 1);",
            )
            viewModel.homeEvents().setEditProfileShown(true)
            EditProfileBottomSheet.newInstance(viewModel.state, featureFlags.remoteConfigInt) { viewModel.reloadHome() }
                .show(childFragmentManager, EditProfileBottomSheet::class.java.name)
            if (from) viewModel.showPendingSpecialOffer(AvatarType.COVER)
        }
    }

    /**
     * Sets a vertical list, adds the card divider only once, attaches the adapter and turns off
     * nested scrolling for the list, leaving scrolling to the surrounding layout.
     */
    private fun RecyclerView.setupCardsList(adapter: HomescreenCards) {
        layoutManager = LinearLayoutManager(activity)
        if (itemDecorationCount == 0) {
            this.addItemDecoration(createCardDecoration())
        }
        this.adapter = adapter
        ViewCompat.setNestedScrollingEnabled(this, false)
    }

    /** Observe view model. */
    fun observeViewModel() {
        viewModel.run {
            homeEvents().alertsUrl().observe(viewLifecycleOwner) {
                // Empty or null urls are dropped. Any other url is sent to the shared model as an
                // Event.
                if (!TextUtils.isEmpty(it)) {
                    sharedViewModel.alertsUrlEvent().value = Event(it!!)
                }
            }
            homeEvents().viewState().observe(
                viewLifecycleOwner,
                Observer<Event<ViewState2>> {
                    // consume runs the block only on the first delivery of this Event, so an old
                    // state is not rendered twice.
                    it.consume { state -> renderState(state) }
                },
            )
            homeEvents().specialOffer().observe(
                viewLifecycleOwner,
                Observer<Event<SpecialOffer>> {
                    // The dialog is shown on the activity's fragment manager with the tag
                    // "special_offer", not on the child manager.
                    it.consume { specialOffer ->
                        trackingManager.trackEvent(
                            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);",
                        )
                        SpecialOfferDialogFragmentV2.newInstance(
                            specialOffer,
                            viewModel,
                        ).show(
                            this@HomeScreenFragment.requireActivity().supportFragmentManager.beginTransaction(),
                            "special_offer",
                        )
                    }
                },
            )
        }

        sharedViewModel.favouriteVendorIds().observe(viewLifecycleOwner) {
            // The ids are spread into the vararg Int parameter, and the completion callback is
            // empty.
            it.consume { idsVendors ->
                viewModel.loadFavouriteVendors(
                    *idsVendors.toIntArray(),
                ) { }
            }
            // reloadHome sits outside consume, so it runs on every delivery, including ones
            // whose ids were already handled.
            viewModel.reloadHome()
        }

        sharedViewModel.homeReloadEvent().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                // Only a reload request that has not been consumed yet triggers reloadHome.
                it?.consume { viewModel.reloadHome() }
            },
        )

        viewModel.homeEvents().openUserMenu().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                // The loading overlay is hidden before the menu slides in.
                it?.consume {
                    this.hideLoading()
                    this.openUserMenu()
                }
            },
        )

        // Bound to viewLifecycleOwner, so its lifetime follows the view. Each delivery builds a
        // new menu adapter.
        viewModel.homeEvents().menuItems().observeQueue(
            viewLifecycleOwner,
            Observer { setupUserMenu() },
        )

        // Also bound to the view's lifecycle.
        viewModel.homeEvents().closeUserMenu().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                it?.consume {
                    // First a false hide-loading Event is sent, then the menu slides out.
                    this.resetUserMenuPositionForEnd()
                    this.hideUserMenu()
                }
            },
        )

        viewModel.run {
            homeEvents().editProfile().observe(viewLifecycleOwner) {
                // Runs through openEditProfile, so its shown-flag guard applies.
                it?.consume { openEditProfile() }
            }
        }

        viewModel.homeEvents().vendorSearch().observe(
            viewLifecycleOwner,
            Observer<Event<VendorSearchDialog.Origin>?> {
                // Runs through showVendorSearchDialog, which shows the dialog only while its shown
                // flag is false.
                it?.consume { vendorSearchBehavior ->
                    showVendorSearchDialog(vendorSearchBehavior)
                }
            },
        )

        viewModel.homeEvents().navigationRequest().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                it?.consume {
                    // Both navigation requests are forwarded to the shared model as fresh Events.
                    sharedViewModel.navigationEvent().value = Event(true)
                }
            },
        )
        viewModel.homeEvents().secondaryNavigationRequest().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                it?.consume {
                    sharedViewModel.secondaryNavigationEvent().value = Event(true)
                }
            },
        )
        // The dedicated observer shows the image-source dialog for the requested avatar type.
        viewModel.homeEvents().activityEvent().observe(viewLifecycleOwner, ActivityEventObserver<Unit>())
        viewModel.homeEvents().toast().observe(
            viewLifecycleOwner,
            Observer<Event<Pair<Int, Int>>?> {
                // The first value is a string resource id and the second the Toast duration,
                // passed straight to makeText.
                it?.consume { pair ->
                    Toast.makeText(context, pair.first, pair.second).show()
                }
            },
        )

        viewModel.homeEvents().alert().observe(
            viewLifecycleOwner,
            Observer<Alert> {
                // An alert reaches the shared model only when both its title and url are non-empty
                // and home is the current fragment. Otherwise it is dropped.
                if (it.title.isNotEmpty() && it.url.isNotEmpty() && deepNavigation.currentFragment is HomeScreenFragment) {
                    sharedViewModel.alert().value = it
                }
            },
        )

        sharedViewModel.chatNavigation().observe(
            viewLifecycleOwner,
            Observer<Event<Pair<String, String>>?> { eventPair ->
                eventPair?.consume {
                    // The chat is marked as opened before the view model opens it.
                    chatHelper.onChatOpened()
                    // The pair is read with content because the block's own argument is not
                    // named here.
                    val pair = eventPair.content
                    viewModel.openChat(
                        pair.first,
                        pair.second,
                    )
                }
            },
        )

        viewModel.homeEvents().hideLoading().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                it?.consume {
                    hideLoading()
                }
            },
        )

        viewModel.homeEvents().resetToolbar().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                it?.consume {
                    // Resetting sets the expand button state to true and reapplies the transparent
                    // toolbar colors.
                    userMenuController?.setExpandButtonState(true)
                    applyToolbarColors()
                }
            },
        )

        sharedViewModel.authCompleted().observe(
            viewLifecycleOwner,
            Observer<Boolean> { authCompleted ->
                if (authCompleted) {
                    // The flag is written back to false, so the observer fires again with false.
                    // That second call does nothing, and each completed login is handled once.
                    sharedViewModel.authCompleted().value = false
                    userMenuController?.setExpandButtonState(false)
                }
            },
        )

        viewModel.homeEvents().refreshUserMenu().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                it?.consume {
                    // Asks the controller to rebuild its user list.
                    userMenuController?.setListUser()
                }
            },
        )

        viewModel.homeEvents().scrollToTop().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                it?.consume {
                    // Resets the controller's scroll position.
                    userMenuController?.resetScroll()
                }
            },
        )

        viewModel.homeEvents().externalUrl().observe(
            viewLifecycleOwner,
            Observer<String?> {
                // Not Event-wrapped at the source: every value delivered here, null included, is
                // wrapped as a new Event on the event bus.
                eventBus.urlEvent().value = Event(it)
            },
        )

        viewModel.homeEvents().openUrlEvent().observe(
            viewLifecycleOwner,
            Observer<Event<String>?> {
                it?.consume { url ->
                    if (sharedViewModel.isBusy().value == false) {
                        // The url is forwarded only when isBusy is exactly false. A null busy
                        // value drops it too. A missing current tab becomes 0, for example
                        // Pair(url, 0).
                        this@HomeScreenFragment.sharedViewModel.urlToOpen().value = Event(
                            Pair(url, sharedViewModel.currentTab().value ?: 0),
                        )
                    }
                }
            },
        )

        // Every change in authentication is copied into homeEvents without filtering.
        sharedViewModel.isAuthenticated().observe(
            viewLifecycleOwner,
            Observer<Boolean> { isAuth ->
                viewModel.homeEvents().setAuthenticated(isAuth)
            },
        )

        viewModel.homeEvents().cropImage().observe(
            viewLifecycleOwner,
            Observer<Event<Pair<Uri, Int>>?> { eventUri ->
                eventUri?.consume { uri ->
                    context?.run {
                        // The pair holds the source Uri and the request code. The crop is fixed to
                        // a 1:1 square with rotation and flipping off.
                        val uCrop: CropImage.ActivityBuilder =
                            CropImage.activity(uri.first)
                                .setOutputUri(null)
                                .setActivityTitle(getString(R.string.crop_image_title))
                                .setActivityMenuIconColor(color(R.color.crop_menu_icon))
                                .setFixAspectRatio(true)
                                .setAllowRotation(false)
                                .setAllowFlipping(false)
                                .setAspectRatio(1, 1)
                        // startActivityForResult resolves to the fragment's method, so the result
                        // comes back to onActivityResult here with uri.second as its request code.
                        startActivityForResult(uCrop.getIntent(this), uri.second)
                    }
                }
            },
        )

        viewModel.homeEvents().showConfetti().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                it?.consume {
                    // The confetti helper gets the view, the login state, the user id and the
                    // preference store.
                    ConfettiHelper.showConfetti(
                        findViewCached(R.id.konfettiView) as KonfettiView,
                        sessionManager.user.isLogged(),
                        sessionManager.user.userId,
                        deviceInfo,
                    )
                }
            },
        )

        // Each loading value is wrapped in a new Event for the shared model.
        viewModel.homeEvents().loading().observe(
            viewLifecycleOwner,
            Observer<Int> { eventLoading ->
                sharedViewModel.loadingEvent().value = Event(eventLoading)
            },
        )

        sharedViewModel.sharedText().observe(
            viewLifecycleOwner,
            Observer<String> { eventUrl ->
                viewModel.onSharedText(eventUrl)
            },
        )
        viewModel.cards().observe(
            viewLifecycleOwner,
            Observer<Pair<List<String>, PreloadedCards?>> {
                // The guest-layer action listener is attached before the cards are submitted, so
                // the card opens the dialog as soon as it is bound.
                it.second?.guestLayer?.setOnActionListener {
                    showGuestLayerDialog()
                }
                cardsAdapter.submitCards(it.first, it.second)
                // The whole list is rebound after each submission, and createCardDecoration reads
                // the same category list to decide the first divider.
                cardsAdapter.notifyDataSetChanged()
            },
        )
        viewModel.homeEvents().refreshRequired().observe(
            viewLifecycleOwner,
            Observer<Event<Boolean>?> {
                it?.consume {
                    // A pending refresh is raised as a plain true flag on the shared model.
                    sharedViewModel.refreshRequired().value = true
                }
            },
        )
        viewModel.homeEvents().homeStatus().observe(viewLifecycleOwner) {
            // The home status is copied as is, without an Event wrapper.
            sharedViewModel.homeStatus().value = it
        }
        eventBus.refreshEvent().observe(viewLifecycleOwner) {
            it?.consume {
                // Refresh events from the event bus push the current menu expansion to the view
                // model.
                refreshMenuState()
            }
        }
        observePhotoEvents()
        viewModel.run {
            // A false value is consumed and ignored.
            homeEvents().showGuestLayer().observe(viewLifecycleOwner) {
                it?.consume { show ->
                    if (show) {
                        showGuestLayerDialog()
                    }
                }
            }
            homeEvents().wizardSheet().observe(viewLifecycleOwner) { wizardSheetEvent ->
                wizardSheetEvent?.consume { wizardSheetSection ->
                    if (deepNavigation.currentFragment == this@HomeScreenFragment) {
                        if (wizardSheetSection == null) return@consume
                        // A section with neither group entries nor a title is skipped. A section
                        // with either one is shown.
                        if (wizardSheetSection.group?.entries.isNullOrEmpty() &&
                            wizardSheetSection.title.isNullOrEmpty()
                        ) {
                            return@consume
                        }
                        // The callback acts only when its flag is true: it calls onWizardClosed
                        // and tracks the close. The creation tracking below is sent right after
                        // show.
                        WizardSheetFragment.newInstance(wizardSheetSection) { isClickOnBtn ->
                            if (isClickOnBtn) {
                                onWizardClosed()
                                trackingManager.trackEvent(
                                    "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-close+native', 0, 1);",
                                )
                            }
                        }.show(
                            childFragmentManager,
                            WizardSheetFragment::class.java.simpleName,
                        )
                        trackingManager.trackEvent(
                            "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-creation+native', 0, 1);",
                        )
                    }
                }
            }
            // Every result message is passed to the view model unfiltered.
            homeEvents().resultMessage().observe(viewLifecycleOwner) { result ->
                viewModel.handleResultMessage(result)
            }
            homeEvents().widgetIntent().observe(viewLifecycleOwner) {
                // The event value is ignored, and the activity's launch intent is checked instead.
                handleWidgetIntent()
            }
        }
    }

    private fun observePhotoEvents() {
        // Each pick option selects camera or gallery for one avatar type: 701 and 702 for the
        // cover, 703 and 704 for the user avatar, 705 and 706 for the partner avatar, with the odd
        // code opening the camera. Other values are ignored, and nothing runs when no activity is
        // attached, though the event is still consumed.
        sharedViewModel.photoPickOption().observe(viewLifecycleOwner) { pickOption ->
            pickOption?.consume {
                activity?.let { activity ->
                    when (it) {
                        701 -> HomescreenImageUtils.launchCamera(
                            activity,
                            this@HomeScreenFragment,
                            AvatarType.COVER,
                        )

                        702 -> HomescreenImageUtils.launchGallery(
                            activity,
                            this@HomeScreenFragment,
                            AvatarType.COVER,
                        )

                        703 -> HomescreenImageUtils.launchCamera(
                            activity,
                            this@HomeScreenFragment,
                            AvatarType.USER_AVATAR,
                        )

                        704 -> HomescreenImageUtils.launchGallery(
                            activity,
                            this@HomeScreenFragment,
                            AvatarType.USER_AVATAR,
                        )

                        705 -> HomescreenImageUtils.launchCamera(
                            activity,
                            this@HomeScreenFragment,
                            AvatarType.PARTNER_AVATAR,
                        )

                        706 -> HomescreenImageUtils.launchGallery(
                            activity,
                            this@HomeScreenFragment,
                            AvatarType.PARTNER_AVATAR,
                        )

                        else -> Unit
                    }
                }
            }
        }
        sharedViewModel.photoIntentResult().observe(viewLifecycleOwner) {
            // The pair's two values are passed to onPhotoIntent in order.
            it?.consume { pair ->
                viewModel.onPhotoIntent(pair.first, pair.second)
            }
        }
    }

    private fun showGuestLayerDialog() {
        // Accepting calls onGuestLayerAccepted, and dismissing only refreshes the menu state.
        GuestLayerDialog.create(null) {
            if (it) {
                viewModel.onGuestLayerAccepted()
            } else {
                refreshMenuState()
            }
        }
            .show(
                childFragmentManager,
                GuestLayerDialog::class.java.name,
            )
    }

    private fun showVendorSearchDialog(
        vendorSearchBehavior: VendorSearchDialog.Origin,
    ) {
        // The flag is set before the dialog is shown, so further vendorSearch events are ignored
        // while it stays true. The dialog goes on the activity's fragment manager.
        if (!viewModel.homeEvents().isVendorSearchShown()) {
            viewModel.homeEvents().setVendorSearchShown(true)
            VendorSearchDialog.create(viewModel, this, vendorSearchBehavior)
                .show(
                    this@HomeScreenFragment.requireActivity().supportFragmentManager.beginTransaction(),
                    "vendor_search_fragment",
                )
        }
    }

    private fun handleWidgetIntent() {
        // A missing activity, intent, extras or key gives no action or false, so nothing happens.
        this@HomeScreenFragment.activity?.intent?.extras?.getBoolean(
            "INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET",
            false,
        )?.let { shouldOpen ->
            if (shouldOpen) {
                trackingManager.trackEvent(
                    "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-edit+native', 0, 1);",
                )

                // The extra is removed before the profile opens, so later widgetIntent events on
                // the same intent do not open it again.
                this@HomeScreenFragment.activity?.intent?.removeExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET")
                openEditProfile(true)
            }
        }
    }

    override fun refreshMenuState() {
        // With no controller, the menu counts as collapsed.
        viewModel.setUserMenuExpanded(userMenuController?.isExpanded() ?: false)
    }

    override fun onLoginResult(
        isSuccess: Boolean,
        alwaysOpen: Boolean,
    ) {
        // homeVisible is published only when home is the current fragment, but the menu state is
        // refreshed either way.
        if (deepNavigation.currentFragment == this) {
            sharedViewModel.homeVisible().value = Event(true)
        }

        refreshMenuState()
    }

    private fun hideLoading() {
        // Hiding is a request through the shared model, wrapped in a new Event.
        sharedViewModel.hideLoadingEvent().value = Event(true)
    }

    /** Hide user menu. */
    private fun hideUserMenu() {
        // Slides the menu back past the right edge over 300 ms and turns the avatar border white.
        val displayMetrics: Resources = requireContext().resources
        findViewCached(R.id.clUserMenu)!!.run {
            animate().translationX(
                displayMetrics.displayMetrics.widthPixels.toFloat(),
            ).setDuration(300L).start()
        }
        (findViewCached(R.id.ivAvatar) as RoundedImageView).apply {
            borderColor = Color.WHITE
        }
    }

    private fun openUserMenu() {
        // Two tracking events are sent before the slide-in starts.
        trackingManager.trackEvent(
            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_menu+native', 0, 1);",
        )
        trackingManager.trackEvent(
            "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_menu+native', 0, 1);",
        )
        findViewCached(R.id.clUserMenu)!!.run {
            animate().translationX(0f).setDuration(300L)
                .withEndAction {
                    // Focus moves to the menu only after the 300 ms slide ends. The view is looked
                    // up again through the cache when that happens.
                    this@HomeScreenFragment.findViewCached(R.id.clUserMenu)!!.focusUserMenuForAccessibility()
                }
                .start()
        }
    }

    /**
     * Created on first lookup and cleared, not dropped, in clearFindViewByIdCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    fun findViewCached(id: Int): View? {
        // A hit returns the cached view. A miss searches the current view and stores only views
        // that were found, so an id that is not found is searched again next time. With no view,
        // the result is null, and callers that cast with as will throw.
        if (viewCache == null) viewCache = HashMap()
        return viewCache!![id]
            ?: view?.findViewById<View>(id)
                ?.also { viewCache!![id] = it }
    }

    /** Handle on activity result. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The three request codes handled here are crop results. RESULT_OK passes the cropped uri
        // on, 0 (RESULT_CANCELED) only stops the photo loading, and any other code passes a null
        // uri to the same handler.
        when (requestCode) {
            13001,
            13002,
            13003,
            -> {
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    HomescreenImageUtils.handleImageUriResult(viewModel, result?.uri, requestCode)
                } else if (resultCode == 0) {
                    viewModel.homeEvents().photoLoading().postValue(false)
                } else {
                    HomescreenImageUtils.handleImageUriResult(viewModel, null, requestCode)
                }
            }
            else -> {
                // no op
            }
        }
    }

    private fun resetUserMenuPositionForEnd() {
        // Despite its name, this only sends a false hide-loading Event to the shared model.
        sharedViewModel.hideLoadingEvent().value = Event(false)
    }

    private fun createCardDecoration() =
        object :
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            // Called for each child as it is laid out, so the first-item rule is checked against
            // the latest card categories.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val position = parent.getChildAdapterPosition(view)
                val categories = viewModel.cards().value?.first
                // For example, with categories ["toolsStats", "x"], position 0 gets a zero offset
                // and position 1 gets the normal divider offset. Any other first category also
                // gets the divider.
                if (position == 0 && !categories.isNullOrEmpty() &&
                    (categories[position] == "toolsStats" || categories[position] == "guestLayerCard")
                ) {
                    outRect.setEmpty() // Set 0 offset to skip first item
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        }.apply { context?.let { this.setDrawable(it.drawable(R.drawable.cards_divider)!!) } }

    /**
     * Bound to the lifecycle passed in, which is the fragment itself in onCreate, so these
     * observers outlive view recreation.
     */
    private fun observeCardActions(adapter: HomescreenCards, lifecycleOwner: LifecycleOwner) {
        adapter.cardEvents().keepSearching().observe(lifecycleOwner) { category ->
            applyKeepSearchingVendors(category)
        }

        adapter.cardEvents().moreVendors().observe(lifecycleOwner) {
            viewModel.onMoreVendorsClick()
        }

        adapter.cardEvents().vendorTeamItem().observe(lifecycleOwner) {
            viewModel.onVendorTeamItemClick(it)
        }
    }

    private fun applyKeepSearchingVendors(
        category: KeepSearchingVendor,
    ) {
        // Guests are sent to login. For logged-in users, the four search fields are set first and
        // the vendorSearch Event last, so the fields already hold the category and region when its
        // observer opens the dialog.
        if (sessionManager.user.isLogged()) {
            viewModel.homeEvents().searchCategoryId().value = category.categoryId()
            viewModel.homeEvents().searchCategoryName().value = category.categoryName()
            viewModel.homeEvents().searchRegionId().value = category.regionId()
            viewModel.homeEvents().searchRegionName().value = category.regionName()
            viewModel.homeEvents().vendorSearch().value =
                Event(VendorSearchDialog.Origin.FROM_HOME)
        } else {
            viewModel.openLogin()
        }
    }

    companion object {
        private object NoOpBooleanAction : (Boolean) -> Unit {
            override fun invoke(value: Boolean) = Unit
        }

        /**
         * The chat manager is set right after construction, before onCreate hands it to the view
         * model.
         */
        fun create(
            chatManager: ChatCallback,
        ): HomeScreenFragment {
            return HomeScreenFragment().apply {
                this.chatManager = chatManager
            }
        }
    }

    /**
     * The Event is consumed only while an activity is attached. With no activity, it stays
     * unconsumed.
     */
    private inner class ActivityEventObserver<in T> : Observer<Event<AvatarType>> {
        override fun onChanged(eventWrapper: Event<AvatarType>?) {
            activity?.let { fragmentActivity ->
                eventWrapper?.consume { event ->
                    HomescreenImageUtils.showImageSourceDialog(fragmentActivity, this@HomeScreenFragment, event)
                }
            }
        }
    }
}
