package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.c
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.core.core_domain_tracking.usecases.trackexperimentinfo.TrackExperimentInfoContract
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.framework.network.DataServiceSource
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.PushTokenHandler
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.data.entities.maintab.EmptyTabRoute
import net.wellavik.launcher.data.entities.maintab.TrackedTabRoute
import net.wellavik.launcher.data.entities.maintab.no_content.NoContentState
import net.wellavik.launcher.domain.managers.UrlValidator
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogView
import net.wellavik.launcher.presentation.screens.main.moremenu.MoreMenu
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorSearchState
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkTracker
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.AuthUrlChecker
import net.wellavik.launcher.utils.ContactsManager
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.PhotoUploadState
import net.wellavik.launcher.utils.RedirectResolver
import net.wellavik.launcher.utils.TimeoutController
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_realtime.client.RealtimeClient
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSessionUseCase
import net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.gettrackexperimentinfodone.GetTrackExperimentInfoDoneUseCase
import net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.savetrackexperimentinfodone.SaveTrackExperimentInfoDoneUseCase
import net.wellavik.libs.lib_pusher.PusherClient
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.core_surveys.managers.SurveyController
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewContract
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookieStore
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * RxSubscriber calls are forwarded to a new RxSubscriberImpl made for each instance, so
 * subscriptions are not shared between view models.
 */
class MainViewModel2(private val setAppVersionUC: SetAppVersionUseCase,
                     private val consentManager: ConsentController,
                     private var context: Context,
                     private var mView: MainView,
                     private val moreMenuManager: MoreMenu,
                     private val userStateManager: UserState,
                     private val chatManager: ChatView,
                     private val loginDialogManager: LoginDialogView,
                     private val analyticsUtils: TrackingService,
                     private val geolocationManager: WebViewLocationHelper,
                     private val branchManager: UrlValidator,
                     private val downloadHelper: DownloadHelper,
                     private val contactsManager: ContactsManager,
                     private val innerNavigationDispatcher: NavigationHandler,
                     private val plannerDeepNavigationController: PlannerDeepNavigation,
                     private val deepLinkTracker: DeepLinkTracker,
                     private val deepLinkManager: DeepLinkManager,
                     private val urlManager: RedirectResolver,
                     private val uploadManager: PhotoUploadState,
                     private val realtimeClient: RealtimeClient,
                     private val trackExperimentInfoUC: TrackExperimentInfoContract,
                     private val getTrackExperimentInfoDoneUC: GetTrackExperimentInfoDoneUseCase,
                     private val saveTrackExperimentInfoDoneUC: SaveTrackExperimentInfoDoneUseCase,
                     private val reviewsViewModel: ReviewsViewContract,
                     private val pusherClient: PusherClient,
                     private val sharedEvents: EventsStreams,
                     private val addNewSessionUC: AddNewSessionUseCase,
                     private val surveyManager: SurveyController,
                     private val getMainTabs: GetMainTabsUseCase,
                     private val homeTabUrl: String,
                     private val endpointsConfig: UrlProvider,
                     private val userProvider: UserDataStore,
                     private val chatStatusManager: ChatbotManager,
                     private val nativeChatManager: ChatbotUi,
                     private val flagSystemManager: FeatureFlags,
                     private val remoteConfigManager: RemoteConfigManager,
                     private val activityTransitionManager: TimeoutController,
                     private val onboardingCookies: OnboardingCookieStore,
                     private val firebaseTokenManager: PushTokenHandler,
                     private val serviceUtils: DataServiceSource,
                     private val cookiesManager: CookieStore,
                     private val webUtils: WebUtils,
                     private val commonWebUtils: UserAgentProvider,
                     private val ureqUtils: AuthUrlChecker,
                     private val preferenceUtils: PreferenceStore)
    : ViewModel(), MainViewModel, RxSubscriber by RxSubscriberImpl(),
    WebViewState, LegacyFeatureFlag, WebViewLoader, KoinComponent, JsonConverter {
    // Stays null until an action result is stored, so readers must handle the empty case.
    private var actionResults: Pair<String, Boolean>? = null

    private var isInitialized = false
    private var isReloadPending = false
    private var hideActionBar = false
    private var isFirstRun = false

    private var previousTab = 0

    private var deepScreenIndex = 0

    private var hasPendingRefresh = false
    private var noContentState: NoContentState? = null

    private var scrollFraction = 0f
    private var lastScrollOffset = 0f

    private var pendingIntent: Intent? = null
    private var downloadResultListener: DownloadHelper.DownloadRequest? = null
    // Reading this before the first assignment throws UninitializedPropertyAccessException, so
    // each path that reads it must set it first.
    private lateinit var downloadType: String
    private var disposable: c? = null
    private var appLoginReady = false
    private var fragmentVisible = false

    private var messageCount = 0

    private val lazyInstance by lazy(ViewStateLiveDataProvider)
    private val authSubject by lazy(AuthGatewaySubjectProvider)

    // This block runs before every property declared below it is set up, because Kotlin runs
    // initializers and init blocks in file order. During these two calls the lazy and injected
    // delegates below are still null, and any write to currentTab is overwritten when its
    // initializer later sets it to 1.
    init {
        initAnalytics()
        initSubscriptions()
    }

    private val chatManagerLazy: ChatViewModel by inject()

    private val lazyRepository: LinksLayerUseCase by inject()

    private val lazyUserRepository: SaveAuthUseCase by inject()

    private val lazyTabsRepository: SaveWeddingDateUseCase by inject()

    private val lazyTracker: SaveBackgroundPhotoUseCase by inject()

    // Koin resolves this lazily, so the activity passed as a parameter is read from the view on
    // first use, not when the view model is built. The first use must come while the view still
    // returns a live activity.
    private val facebookManager: FacebookAuthManagerV2 by inject {
        parametersOf(
            getMainView().getSupportActivity()
        )
    }

    private val googleManager: GoogleAuthManagerV2 by inject {
        parametersOf(
            getMainView().getSupportActivity()
        )
    }

    // buildTabs runs once, on first access, and every later read returns that same result.
    private val lazyPusher by lazy { getMainTabs.buildTabs() }
    // Computed once on first access and then cached, so later changes to the menu list are not
    // reflected in this index.
    private val primaryTabIndex: Lazy<Int?> = lazy {
        getMenuList().indexOfFirst { it is EmptyTabRoute }
            .takeIf { it != -1 } // Give me null if the element is missing, else the index
    }

    // Cached like primaryTabIndex, so it keeps the position found on first access.
    private val secondaryTabIndex: Lazy<Int?> = lazy {
        getMenuList().indexOfFirst { it is TrackedTabRoute }
            .takeIf { it != -1 } // Give me null if the element is missing, else the index
    }

    // The dialog is created with the app context on first access and then reused for the life of
    // the view model.
    private val progressDialog: ProgressDialog by lazy { ProgressDialog(getAppContext()) }

    // Starts at 1 while previousTab starts at 0, so before any tab switch the two values differ.
    private var currentTab = 1

    // This block runs after every property above has its initializer, so attaching here lets the
    // managers call back into a fully built instance. isInitialized becomes true only once both
    // attach calls return.
    init {
        // Register this view model with the user-state and chat managers
        getUserState().attach(this)
        getChatView().attach(this)
        isInitialized = true
    }

    override fun showEmptyState() {
        // The basic catalog flag is checked first and wins when both flags are on. When neither
        // flag is on, the method does nothing.
        if (flagSystemManager.isBasicCatalogEnabled()) {
            FiltersActivity.start(
                getMainView().getSupportActivity(),
                VendorSearchState.getSectorId(),
                VendorSearchState.getGroupId(),
                VendorSearchState.getGeoZoneId(),
                true
            )
        } else if (flagSystemManager.isSpotlightsCatalogEnabled()) {
            // FiltersExpandedActivity takes its filters as a string map, unlike FiltersActivity,
            // which takes the ids as separate arguments.
            val params = HashMap<String, String>()
            params["id_grupo"] = VendorSearchState.getSectorId()
            params["id_sector"] = VendorSearchState.getGroupId()

            FiltersExpandedActivity.start(
                getMainView().getSupportActivity(),
                params,
                getSearchParams(),
                true,
                null
            )
        }
    }

    override fun getPreviousTab(): Int {
        return previousTab
    }
}
