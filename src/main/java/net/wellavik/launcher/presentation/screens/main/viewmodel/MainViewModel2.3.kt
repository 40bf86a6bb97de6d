package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.net.MalformedURLException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.framework.network.NetworkListener
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookie
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.data.entities.maintab.MainTabWithContent
import net.wellavik.launcher.data.entities.maintab.no_content.NoContentState
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.Screen
import net.wellavik.launcher.presentation.core.WebFragment
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.homescreen.HomeScreenFragment
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogView
import net.wellavik.launcher.presentation.screens.main.model.MainViewEvent
import net.wellavik.launcher.presentation.screens.providers.hub.HubScreen
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.localeCode
import net.wellavik.libraries.android.extensions.sendIntentUrl
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSessionUseCase
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController
import net.wellavik.planner.android.managers.rxdisposable.CanSubscribe
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewContract
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.TaskDetailFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent

class MainViewModelImpl(
    val consentManager: ConsentController,
    val loginDialogView: LoginDialogView,
    val trackingUtils: TrackingService,
    val downloadHelper: DownloadHelper,
    val navigationHandler: NavigationHandler,
    val plannerDeepNavigation: PlannerDeepNavigation,
    val reviewsViewModel: ReviewsViewContract,
    val addNewSessionUseCase: AddNewSessionUseCase,
    val homeUrl: String,
    val urlProvider: UrlProvider,
    val userDataStore: UserDataStore,
    val featureFlags: FeatureFlags,
    val remoteConfigManager: RemoteConfigManager,
    val cookieStore: CookieStore,
    val webUtils: WebUtils,
    val userAgentProvider: UserAgentProvider,
    val preferenceStore: PreferenceStore,
    val lazyInstance: Lazy<*>
) : ViewModel(),
    MainViewModel,
    CanSubscribe, WebViewState, LegacyFeatureFlag, NetworkListener,
    KoinComponent, JsonConverter {

    var lastScrollOffset: Float = 0f

    override var isLoading: Boolean = false

    override var noContentState: NoContentState? = null

    var skipMenuReload: Boolean = false

    override lateinit var downloadResultListener: DownloadHelper.ResultListener

    var pendingIntent: Intent? = null

    var currentTabIndex: Int = 0

    override var fragmentVisible: Boolean = false

    lateinit var mainView: MainView

    override val isLegacyUser: Boolean
        get() = userState.isLegacyWebsiteUser()

    /**
     * A forced reset switches to the given tab and pops it to its root. Without a reset, a screen
     * scrolls to top only when it is reselected and is Reselectable. A HomeScreenFragment scrolls
     * to top even when it differs from the previous screen.
     */
    fun handleTabReselection(
        screen: NavigationTarget?,
        forceReset: Boolean,
        previousScreen: NavigationTarget?,
        index: Int
    ) {
        if (forceReset) {
            plannerDeepNavigation.selectTab(index)
            plannerDeepNavigation.popToRoot()
        } else if (screen == previousScreen && screen is DeepNavigationController.Reselectable) {
            screen.scrollToTop(true)
        } else if (screen is HomeScreenFragment) {
            (screen as? DeepNavigationController.Reselectable)?.scrollToTop(true)
        }
    }

    override fun refreshFab() {
        if (isHomeFragment(navigationStructure)) {
            val screen = navigationStructure as? Screen
            // The screen is captured before scheduling, so the check 500 ms later still looks at
            // this screen even if the tab has changed by then. The task runs on the Timer's own
            // thread, and every call creates a new Timer.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    val viewModel = screen?.webViewModel
                    // The FAB is only shown while the page offers an action and the panel is not expanded
                    val showFab = viewModel != null && viewModel.pageState.fabAction != null &&
                        mainView.slidingPanel.panelState != SlidingUpPanelLayout.PanelState.EXPANDED
                    updateFabState(showFab, 500L, jsInterfaceManager)
                }
            }, 500L)
        }
    }

    override fun resetScroll() {
        setScrollFraction(0f)
        applyTranslation(0f)
    }

    fun handleWebTabSelected(
        screen: NavigationTarget?,
        forceReset: Boolean,
        previousScreen: NavigationTarget?
    ) {
        // Precondition: screen must be a WebFragment. A null or any other type throws here.
        val webFragment = screen as WebFragment
        // While the loading dialog is showing, a page that has a URL is reloaded with its history
        // cleared. In both cases the tab-change logic below is skipped.
        if (mainView.loadingDialog != null) {
            val dialog: Dialog? = mainView.loadingDialog
            if (dialog != null && dialog.isShowing) {
                if (webFragment.webView?.url != null) {
                    webFragment.webView?.clearHistory()
                    webFragment.reloadPage()
                }
                return
            }
        }
        // Nothing happens when the same tab is selected again without a reset, or when the
        // fragment has no web view.
        if ((forceReset || screen != previousScreen) && webFragment.webView != null) {
            if (forceReset) {
                webFragment.webView?.clearHistory()
                if (screen is Screen) {
                    if (screen.webViewModel != null) {
                        screen.webViewModel?.reload()
                    }
                }
            } else if (webFragment.webView?.url != null) {
                // A plain tab switch reattaches the web view at its current URL instead of
                // reloading it.
                attachWebView(
                    webFragment.webView,
                    webFragment.webView?.url,
                    userDataStore,
                    remoteConfigManager,
                    userAgentProvider,
                    preferenceStore
                )
            }
        }
    }

    override fun getChecklistFragment(): Fragment {
        // This is this view model when multi-tab is on, else null. So the last argument is always
        // true with multi-tab off, and with multi-tab on it is true only when lastTabIndex is
        // null.
        val multiTabViewModel = takeIf { featureFlags.isMultiTabEnabled() }
        val fragment = ChecklistFragment.newInstance(
            this,
            { downloadTypeReceived: String? ->
                setDownloadTypeFrom(downloadTypeReceived)
            },
            multiTabViewModel?.lastTabIndex == null
        )
        // The fragment is already pushed under this tag when it is returned.
        plannerDeepNavigation.pushFragment(fragment, tag = "checklistFragment")
        return fragment
    }

    override fun onShareRequested(callbackId: String?, dataEncoded: String?) {
        // The payload arrives as Base64-encoded JSON
        val decoded = String(Base64.decode(dataEncoded, Base64.DEFAULT), Charsets.UTF_8)
        try {
            val json = JSONObject(decoded)
            // Only the "FACEBOOK" type is handled. Other types are ignored.
            if (TextUtils.equals(json.optString("type"), "FACEBOOK")) {
                val text = if (json.has("text")) json.optString("text") else ""
                var url = ""
                if (json.has("url")) {
                    url = json.optString("url")
                }
                // A missing or empty "url" shares nothing. A missing "text" is shared as "".
                if (!TextUtils.isEmpty(url)) {
                    mainView.shareOnFacebook(text, url)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun onTabSelected(tab: MainTabWithContent, position: Int) {
        setMessageCount(position)
        // Tracking uses the tab that was passed in, while the banner height uses the menu entry at
        // position.
        val selectedTab = menuList[position] as MainTabWithContent
        val trackingName = tab.trackingName
        if (trackingName != null) {
            trackingUtils.update(trackingName)
        }
        setBannerHeight(
            selectedTab.tabId.takeIf { featureFlags.isMultiTabEnabled() } ?: selectedTab.position
        )
        if (isHomeFragment(navigationStructure)) {
            // The current home web view is paused before the new tab is shown.
            if ((navigationStructure as? Screen)?.webViewModel != null) {
                (navigationStructure as? Screen)?.webViewModel?.pause()
            }
        }
        val screens = plannerDeepNavigation.screens()
        // Every tab switch collapses the sliding panel.
        mainView.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        if (isHomeFragment(screens[tabCount])) {
            val screen = screens[tabCount] as Screen
            screen.setActive(false)
            if (screen.webViewModel != null) {
                screen.webViewModel?.resume()
            }
        }
        plannerDeepNavigation.showTab(tabCount, isReloadPending)
        // Filters are hidden only when position 1 holds a HubScreen.
        if (position == 1) {
            val hubScreen = screens[1]
            if (hubScreen is HubScreen) {
                hubScreen.showFilters(false)
            }
        }
        refreshWebView()
        refreshFab()
        // A pending no-content state reloads the user menu if none is loaded. It marks the more
        // menu for reload unless skipMenuReload is set, then clears both flags so this runs once
        // per state.
        if (noContentState == null) {
            refreshTab(tabCount)
        } else {
            if (moreMenu.menuModel.userMenu == null) {
                loadUserMenu()
                if (!skipMenuReload) {
                    moreMenu.setShouldReload(true)
                }
            }
            noContentState = null
            skipMenuReload = false
            refreshTab(tabCount)
        }
        if (isHomeFragment(navigationStructure)) {
            val viewModel = (navigationStructure as? Screen)?.webViewModel
            // Reloading content here clears the more menu's reload flag, so the menu is not
            // reloaded a second time.
            if (viewModel != null && viewModel.needsReload()) {
                viewModel.reloadContent()
                moreMenu.setShouldReload(false)
            }
        }
    }

    override fun getTaskDetailFragment(taskInfoId: Int): Fragment {
        val fragment = TaskDetailFragment.newInstance(taskInfoId) { downloadTypeReceived: String? ->
            setDownloadTypeFrom(downloadTypeReceived)
        }
        plannerDeepNavigation.pushFragment(fragment, tag = "taskDetailFragment")
        return fragment
    }

    /**
     * Popping and resetting history first makes the reload target the tab's root screen.
     */
    fun reloadCurrentScreen() {
        plannerDeepNavigation.popToRoot()
        plannerDeepNavigation.resetHistory()
        val screen = plannerDeepNavigation.currentScreen()
        if (screen is Screen) {
            screen.webViewModel?.reload()
        }
    }

    fun observeConsentJavascript() {
        consentManager.javascript
            .U(Schedulers.b())
            .G(AndroidSchedulers.mainThread())
            .Q { javascript: String ->
                if (javascript.length > 0) {
                    Log.d(
                        "OneTrustPlanner",
                        "Setting Consent Javascript from MainViewModelImpl to all webview: $javascript"
                    )
                    // The script is committed right after update, before views are told through
                    // ConsentUpdated.
                    analyticsUtils.update(javascript)
                    analyticsUtils.commit()
                    viewState.value = ViewState.Content(MainViewEvent.ConsentUpdated)
                }
            }
            .addTo(disposables)
    }

    override fun openUrl(url: String?, tabIndex: Int, forceReload: Boolean, fromExternal: Boolean) {
        try {
            val parsedUrl = webUtils.toUrl(url)
            val host = parsedUrl.host
            val path = parsedUrl.path
            // An own-domain URL with an empty path reloads homeUrl instead of being routed. It
            // only does so when the current screen is the home fragment with a web view model;
            // otherwise nothing loads.
            if (urlProvider.isOwnDomain(host) && TextUtils.isEmpty(path)) {
                if (isHomeFragment(navigationStructure)) {
                    if ((navigationStructure as? Screen)?.webViewModel != null) {
                        loadTabUrl(homeUrl, reload = forceReload)
                    }
                }
            } else {
                try {
                    // Store links are handed to the browser
                    if (host.contains("play.google.com")) {
                        // Throwing jumps to the catch below, which opens the link in the external
                        // browser.
                        throw MalformedURLException()
                    }
                    if (urlProvider.isOwnDomain(host)) {
                        if (featureFlags.isMultiTabEnabled()) {
                            openUrlWithFilter(url, parsedUrl, tabIndex, forceReload, fromExternal)
                        } else {
                            openUrlIfAllowed(url, parsedUrl, tabIndex, forceReload)
                        }
                    } else {
                        mainView.openExternalUrl(url)
                    }
                } catch (e: MalformedURLException) {
                    if (url != null) {
                        mainView.activity.sendIntentUrl(url)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Order matters: the user agent and tab fragments are set up before the tab layout and menus
     * that use them.
     */
    override fun initialize() {
        initWebViewUserAgent()
        setupTabFragments()
        updateFabState(false, 0L, javascriptInterfaceManager)
        setupTabLayout()
        moreMenu.init(
            { presenter },
            { url: String? ->
                val initialTab = plannerDeepNavigationController.initialTabId()
                    .takeIf { flagSystemManager.isMultiTabEnabled() }
                // The initial tab id is used only with multi-tab on. Otherwise URLs open in tab 0.
                openUrl(url, initialTab ?: 0)
            },
            { conversationId: String?, message: String? ->
                chatView.clear()
                // A null or empty conversation id opens no conversation, but the chat is still
                // cleared and the message shown.
                val id = if (conversationId == null || conversationId.length == 0) null else conversationId
                if (id != null) {
                    nativeChatManager.openConversation(id)
                }
                chatView.showMessage(message)
            }
        )
        moreMenu.load()
        sendDeviceToken()
        loadUserMenu()
        initPermissionDate()
        reviewsViewModel.start(appContext.localeCode())
        addNewSessionUseCase()
    }

    override fun loadUserMenu() {
        moreMenu.requestUserMenu(
            { menu: UserMenu? ->
                updateBadge(
                    menu != null && menu.isLogged,
                    menu?.avatar,
                    menu?.numMessages ?: 0
                )
                // Unlike the badge, this is set to null, not 0, when the menu is null.
                mvvmView.unreadMessages.value = menu?.numMessages
                // A null menu resets the legacy website flag to false.
                userState.setLegacyWebsiteUser(menu != null && menu.isLegacyWebsiteUser)
            },
            {
                mainView.tabLayout.G(mainView.tabLayout.getTabAt(4))
            }
        )
    }

    fun observeAuthGateway() {
        authSubject
            .U(Schedulers.b())
            .X(1L, TimeUnit.SECONDS)
            .f(object : Observer<Triple<Boolean, AuthJsGatewayData, String>> {
                override fun onNext(triple: Triple<Boolean, AuthJsGatewayData, String>) {
                    mvvmView.authGatewayEvent
                        .postValue(Event(Triple(triple.first, triple.second, triple.third)))
                }

                // An error ends the stream silently, and no later auth events are delivered.
                override fun onError(e: Throwable) {}

                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}
            })
    }

    override fun refreshWebContent() {
        // WebView calls must run on the main thread, and callers may not be on it.
        mainView.activity.runOnUiThread {
            if (shouldNavigateFrom(navigationStructure)) {
                if ((navigationStructure as? Screen)?.webViewModel != null) {
                    (navigationStructure as? Screen)?.webViewModel?.refresh()
                }
            }
        }
    }

    override fun onUserNameChanged(name: String) {
        mainView.showUserName(name)
    }

    override fun openUrlInTab(url: String?) {
        if (url != null) {
            if (featureFlags.isMultiTabEnabled()) {
                mainView.loadUrlInTab(url, badgeCount)
            } else {
                // Without multi-tab, the target tab is chosen from the URL and the menu list.
                val index = navigationHandler.tabIndexFor(url, menuList)
                mainView.loadUrlInTab(url, index)
            }
        }
    }

    /**
     * The cookie is stored only when present, but the navigation below always runs.
     */
    fun onSessionCookieReceived(cookie: SessionCookie?) {
        if (cookie != null) {
            cookieStore.saveCookie(urlProvider.baseUrl(), urlProvider.cookieDomain(), cookie)
        }
        if (featureFlags.isNativeHomeEnabled()) {
            // The tab layout is switched only when another tab is selected. Navigation is then
            // reset to the root of tab 0 either way.
            if (selectedTabPosition() != 0) {
                val layout = mainView.tabLayout
                layout.G(layout.getTabAt(0))
            }
            plannerDeepNavigation.selectTab(0)
            plannerDeepNavigation.popToRoot()
        } else {
            mainView.loadUrlInTab(urlProvider.baseUrl() + "/app_menu.php", 0)
        }
    }

    /**
     * A pending retryLimit value wins only while the current tab is selected. Otherwise the
     * navigation's current tab position is returned.
     */
    override fun selectedTabPosition(): Int {
        val viewModel = if (isCurrentTabSelected()) this else null
        val pendingTab = viewModel?.retryLimit
        if (pendingTab != null) {
            return pendingTab
        }
        return plannerDeepNavigation.currentTabPosition()
    }

    override fun getGuestListFragment(): Fragment {
        // The user id is read once, when the fragment is created.
        val userId = userDataStore.user.userId
        val multiTabViewModel = takeIf { featureFlags.isMultiTabEnabled() }
        val fragment = GuestListFragment.newInstance(
            userId,
            null,
            this,
            { downloadTypeReceived: String? ->
                setDownloadTypeFrom(downloadTypeReceived)
            },
            multiTabViewModel?.lastTabIndex == null
        )
        plannerDeepNavigation.pushFragment(fragment, tag = "guestListFragment")
        return fragment
    }
}
