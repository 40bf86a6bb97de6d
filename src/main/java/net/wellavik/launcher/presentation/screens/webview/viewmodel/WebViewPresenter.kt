/*
 * Drives one web tab of the launcher by supplying the WebViewClient and WebChromeClient for the
 * screen's WebView and reacting to their callbacks. Those reactions load pages, show error pages,
 * set the toolbar title and back icon, and move the top and bottom bars through LauncherHelper. A
 * page load runs onPageStarted, which clears the bar locks and load state and schedules a loader
 * hide. It then runs onPageFinished, which checks the login cookies and, 500 ms later, posts a
 * task to the UI thread that tracks the page and handles the login result. Scroll events write
 * offset and alpha into a shared WebViewState, which then drive the bar offset. inflateLayout must
 * run before any member that uses the lateinit barsManager.
 */
package net.wellavik.launcher.presentation.screens.webview.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.okhttp.HttpUrl

import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask

import mx.com.wellavik.launcher.R
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.api.models.UrlHideBar
import net.wellavik.launcher.commons.legacycode.api.models.UrlStackBottom
import net.wellavik.launcher.commons.legacycode.data.utils.MenuDataStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.extensions.isLoginUrl
import net.wellavik.launcher.helpers.LauncherHelper
import net.wellavik.launcher.helpers.ToolbarHelper
import net.wellavik.launcher.presentation.core.ScreenHost
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.presentation.screens.webview.WebViewScreen
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkListener
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkTracker
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.launcher.tracking.utils.SectionNamesProvider
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.AuthUrlChecker
import net.wellavik.launcher.utils.TabBarLayout
import net.wellavik.launcher.utils.UrlUtils
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.isEqual
import net.wellavik.libraries.android.extensions.loadFontFromAssets
import net.wellavik.libraries.android.extensions.openInCustomTabs
import net.wellavik.libraries.android.extensions.sendIntentUri
import net.wellavik.libraries.android.extensions.statusBarHeight
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookieStore
import net.wellavik.planner.ui.activities.external.ExternalActivity
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

import timber.log.Timber

/**
 * One object serves as the view model, the bars listener, the deep-link listener, the page loader
 * and the toolbar click listener. Rx subscriptions are delegated to RxSubscriberImpl, and their
 * disposables are released in onCleared.
 */
class WebViewPresenter(
        private val appContext: Context,
        private val view: WebViewScreen,
        private var homeUrl: String,
        private var tabCount: Int,
        private var barHeight: Int,
        private var tabPosition: Int,
        private val headerHeight: Int,
        private var toolbarOffset: Float,
        private var isCalledFromNative: Boolean,
        private var isCalledFromPlanningTools: Boolean,
        private var pageActions: ProvidersNavigation?,
        private val jsInterfaceManager: JavascriptInterfaceManager,
        private val showToolbar: Boolean,
        private val analyticsUtils: TrackingService,
        private val geolocationManager: WebViewLocationHelper,
        private val webViewHeightHelper: TabBarLayout,
        private val deepNavigationController: PlannerDeepNavigation,
        private val deepLinkTracker: DeepLinkTracker,
        private val consentManager: ConsentController,
        private val sharedEvents: EventsStreams,
        private val endpointsConfig: UrlProvider,
        private val userProvider: UserDataStore,
        private val flagSystemManager: FeatureFlags,
        private val remoteConfigManager: RemoteConfigManager,
        private val onboardingCookies: OnboardingCookieStore,
        private val urlsProvider: MenuDataStore,
        private val cookiesManager: CookieStore,
        private val webUtils: WebUtils,
        private val commonWebUtils: UserAgentProvider,
        private val ureqUtils: AuthUrlChecker,
        private val urlUtils: UrlUtils,
        private val preferenceUtils: PreferenceStore
) : ViewModel(), WebViewViewModel, RxSubscriber by RxSubscriberImpl(), LauncherHelper.Listener,
        DeepLinkListener, WebViewLoader, ConnectionTypeProvider, ToolbarHelper.OnToolbarClickListener {

    // Built lazily from the view's navigator. refreshScreen, updateBars and the delayed page check
    // cast it to ScreenHost.
    private val screen: WebScreenView by lazy { view.asNavigator() }
    // A single Timer is shared by DelayedPageCheckTask and LoaderHideTask. Its tasks run on the
    // timer thread, so each one posts its UI work through runOnUiThread.
    private val timer: Timer by lazy {
        Timer()
    }

    // Assigned only in inflateLayout. Calling onBackPressed, setRefreshing, hideProgress,
    // showErrorPage or updateBars before that throws UninitializedPropertyAccessException.
    lateinit var barsManager: LauncherHelper
    // Set by showLoading before it reloads the home URL, and cleared in onPageFinished once the
    // home page is reached and its history is wiped.
    private var historyReset: Boolean = false

    private var mainScreen: MainView? = null

    // Filled by bindWebViewState and null unless the activity is a MainActivity whose view model
    // is a WebViewState. While it is null, the scroll and bar-offset code does nothing.
    private var webViewScreen: WebViewState? = null
    // Holds 0 from onPageStarted until onPageFinished sets it to 1. isLoading reports true for 0,
    // which is also the value before any load.
    private var pageLoadState = 0
    // Recomputed by updateBottomStackState on every page start.
    private var inBottomStack: Boolean = false
    // Becomes true once handleTopBarScroll has run after a back navigation, so later scrolls go to
    // handleBottomBarScroll. It is cleared when a back step starts and again in the delayed page
    // check.
    private var scrollHandled: Boolean = false
    // Set by setRefreshing and cleared at each page start. While it is set, onPageFinished leaves
    // the bars where the refresh pinned them.
    private var barsLocked: Boolean = false
    // Holds the URL that produced the error page. While it is non-null, onReceivedTitle skips
    // title updates, and onPageFinished keeps the error view for that same URL. onPageStarted
    // clears it.
    private var failedUrl: String? = null
    // Holds the last URL passed to onPageStarted. It stays null until the first start, which is
    // what isFirstLoad reports.
    private var startedUrl: String? = null
    // Set by showErrorPage. It gates reloadFailedUrl and is cleared in resetAndReload, but only
    // while this WebView is the active one.
    private var reloadPending: Boolean = false
    // Set by setBarVisibility and cleared at each page start. While it is set, onPageFinished does
    // not recompute the bars.
    private var visibilityLocked: Boolean = false

    // Set just before goBack in onBackPressed. The delayed page check reads it to track the visit
    // as a back navigation and then clears it. Until scrollHandled is set, it also routes
    // scrolling to handleTopBarScroll.
    private var goingBack: Boolean = false

    // Falls back to the main screen's support activity when the navigator has no activity. It is
    // null when neither exists.
    private val activity: Activity?
        get() = screen.getActivity() ?: mainScreen?.getSupportActivity()

    override fun getJsInterfaceManager(): JavascriptInterfaceManager {
        return jsInterfaceManager
    }

    override fun attachMainScreen(x: MainView?) {
        mainScreen = x
    }

    override fun getMainScreen(): MainView? {
        return mainScreen
    }

    fun getView(): WebViewScreen {
        return view
    }

    // Looks at the history entry just before the current one. An entry of about:blank (the page
    // destroyWebView loads) counts as having nothing to go back to. If there is no real back
    // target and the home URL is the simple login page, it posts an event on
    // sharedEvents.isRequired. Any exception yields false.
    override fun canGoBack(): Boolean {
        return try {
            val backForwardList = view.getWebView()?.copyBackForwardList()
            val currentIndex = backForwardList?.getItemAtIndex(backForwardList.currentIndex - 1)
            val hasUrlToGoBackTo = view.getWebView()?.canGoBack() == true && currentIndex?.url != "about:blank"
            if (!hasUrlToGoBackTo && isSimpleLoginPage()) {
                sharedEvents.isRequired.value = Event(true)
            }
            hasUrlToGoBackTo
        } catch (e: Exception) {
            false
        }
    }

    fun isHomePage(): Boolean {
        return try {
            val homeHostPaths = HttpUrl.parse(getHomeUrl())
            val webHostPaths = HttpUrl.parse(view.getWebView()?.url)
            (homeHostPaths.host() == webHostPaths.host() && homeHostPaths.pathSegments() == webHostPaths
                .pathSegments())
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }

    fun isGoingBack(): Boolean {
        return goingBack
    }

    // Attaches the main screen first because both the activity getter and the LauncherHelper
    // arguments read it. The status bar height is 0 when no activity is available.
    override fun inflateLayout(inflater: LayoutInflater, baseContainer: ViewGroup?, webLauncher: MainView?) {
        attachMainScreen(webLauncher)
        barsManager = LauncherHelper(
                this, webLauncher?.getTabLayout(), getToolbarOffset(), getHeaderHeight(),
                getTabPosition(), activity?.statusBarHeight() ?: 0, webViewHeightHelper
        )
        clearLeMobileCookies()
        initToolbar()
    }

    // Only resets the JavaScript interface manager; the WebView itself keeps running.
    // resumeWebView is the call that touches the WebView.
    override fun pauseWebView() {
        getJsInterfaceManager().reset()
    }

    // Loads about:blank before pausing and destroying the WebView. canGoBack treats that page as
    // an empty history entry.
    override fun destroyWebView() {
        view.getWebView()?.apply {
            removeAllViews()
            clearHistory()
            clearCache(true)
            this@WebViewPresenter.loadUrl(this, "about:blank", userProvider, remoteConfigManager, commonWebUtils, preferenceUtils)
            onPause()
            removeAllViews()
            destroyDrawingCache()
            destroy()
        }
    }

    // Acts only when the shared state's current tab is this tab, the screen is visible and the
    // main navigation structure is a WebScreenView. Scrolls from hidden or inactive tabs are
    // ignored.
    fun onScrollChanged() {
        val state = webViewScreen
        if (state != null && state.getState() == getTabPosition() && view.isScreenVisible()) {
            view.getWebView()?.let { webView ->
                val scrollY = webView.scrollY
                if (mainScreen?.getMainScreenViewModel()?.getNavigationStructure() is WebScreenView) {
                    handleScroll(scrollY)
                }
            }
        }
    }

    // Writes the same value into both the alpha and the app bar offset of the shared state.
    fun setBarOffset(f: Float) {
        webViewScreen?.apply {
            setAlpha(f)
            setAppBarOffset(f)
        }
    }

    fun scrollToTop() {
        view.getWebView()?.scrollTo(0, 0)
    }

    fun setScrollEnabled(enabled: Boolean) {
        view.getWebView()?.isNestedScrollingEnabled = enabled
    }

    // With planning tools, the back icon follows the WebView's history. Outside native launches,
    // the icon is hidden on the home page or when there is no history. Native launches always show
    // it. With planning tools and a null WebView, both first checks fail and the later checks
    // decide. Any throwable hides the icon.
    override fun updateToolbar() {
        try {
            if (isCalledFromPlanningTools()) {
                if (view.getWebView()?.canGoBack() == true) {
                    view.showBackIcon()
                    return
                }
            }
            if (isCalledFromPlanningTools()) {
                val webView = view.getWebView()
                if (webView != null && !webView.canGoBack()) {
                    view.hideBackIcon()
                    return
                }
            }
            if (!isCalledFromNative()) {
                if (isHomePage()) {
                    view.hideBackIcon()
                    return
                }
                if (view.getWebView()?.canGoBack() != true) {
                    view.hideBackIcon()
                    return
                }
            }
            view.showBackIcon()
        } catch (e: Throwable) {
            e.printStackTrace()
            view.hideBackIcon()
        }
    }

    // Injects the tracker's script for the URL and then resets the tracker, so its state is used
    // for only one injection.
    fun onDeepLinkReceived(url: String?) {
        if (url != null) {
            view.getWebView()?.runJavascript(
                    deepLinkTracker.buildTrackingScript(url)
            )
            deepLinkTracker.reset()
        }
    }

    // A null current URL is ignored by loadPage.
    fun reloadCurrent() {
        loadPage(view.getWebView()?.url)
    }

    fun isReloadPending(): Boolean {
        return reloadPending
    }

    // Re-runs the JavaScript interface manager's menu setup with the application context.
    override fun hideKeyboard() {
        getJsInterfaceManager().setupMenu(appContext)
    }

    // Hides the main loader, resets the WebView, shows progress and schedules the progress to hide
    // 1 s later. If a reload was pending and this WebView is active, it resets the tabs and clears
    // the pending flag. Exceptions are swallowed, so a failing step skips the rest.
    fun resetAndReload() {
        try {
            getJsInterfaceManager().setupMenu(appContext)
            mainScreen?.getMainScreenViewModel()?.apply {
                hideLoader()
            }
            view.resetWebView()
            view.showProgress()
            scheduleLoaderHide()
            if (isReloadPending() && isActiveWebView(mainScreen, view.getWebView())) {
                mainScreen?.getMainScreenViewModel()?.apply {
                    resetTabs()
                }
                reloadPending = false
            }

        } catch (ex: Exception) {
        }
    }

    // Copies the onboarding security cookie into session cookies for the configured web URL and
    // domain. It does nothing when that cookie is null.
    fun syncOnboardingCookies() {
        onboardingCookies.securityCookie?.apply {
            val authCookie = SessionCookies(
                    phpSessionId,
                    uc,
                    userId,
                    userType
            )
            cookiesManager.setSessionCookies(endpointsConfig.webUrl, endpointsConfig.domain, authCookie)
        }
    }

    fun isCalledFromNative(): Boolean {
        return isCalledFromNative
    }

    fun isInBottomStack(): Boolean {
        return inBottomStack
    }

    fun getHomeUrl(): String {
        return homeUrl
    }

    fun isCalledFromPlanningTools(): Boolean {
        return isCalledFromPlanningTools
    }

    // True only when the more menu exists and is expanded.
    fun isMoreMenuOpen(): Boolean {
        return mainScreen?.getMainScreenViewModel()?.getMoreMenu()?.isExpanded() == true
    }

    // Returns true only from the back-navigation branch. Closing the more menu and the native
    // reset branch both fall through to false. For a native launch with no history, it resets deep
    // navigation and recomputes the bars as a root page.
    override fun onBackPressed(): Boolean {
        if (isMoreMenuOpen()) {
            mainScreen?.getMainScreenViewModel()?.getMoreMenu()?.closePanel()
        } else if (cannotGoBack() && isCalledFromNative()) {
            deepNavigationController.resetDeepNavigation()
            // Passing null makes isTabInRootPage skip the home URL comparison and use the deep
            // navigation root check.
            barsManager.updateUrlWithBars(null, isTabInRootPage(null), showToolbar, flagSystemManager.navigationV2Enabled)
        } else if (canGoBack() && (!isHomePage() || isCalledFromNative())) {
            // A logged-in user whose previous page is login or signup is not sent back to it. Deep
            // navigation is reset instead.
            if (userProvider.user.isLogged && isPreviousLoginPage()) {
                deepNavigationController.resetDeepNavigation()
                barsManager.updateUrlWithBars(null, isTabInRootPage(null), showToolbar, flagSystemManager.navigationV2Enabled)
            } else {
                val backForwardList = view.getWebView()?.copyBackForwardList()
                // With only one history entry there is no page to return to, so the home URL is
                // reloaded through showLoading.
                if (backForwardList != null && backForwardList.size == 1) {
                    showLoading()
                } else {
                    // Shows the previous entry's title right away. If that entry is null while the
                    // list exists, the history is logged as an analytics event before goBack runs.
                    val item = backForwardList?.getItemAtIndex(backForwardList.currentIndex - 1)
                    pauseWebView()
                    mainScreen?.getMainScreenViewModel()?.apply {
                        getMoreMenu().collapsePanel()
                    }
                    goingBack = true
                    scrollHandled = false

                    if (item != null) {
                        updateTitle(item.title)
                    } else if (backForwardList != null) {
                        val desc: String = buildHistoryLog(backForwardList)
                        analyticsUtils.trackEventToAnalytics(appContext,
                                "cr_20200114_co_back_button",
                                "info", desc)
                    }
                    view.getWebView()?.goBack()
                }
            }
            return true
        }
        return false
    }

    fun getPageLoadState(): Int {
        return pageLoadState
    }

    fun setPageLoadState(i: Int) {
        pageLoadState = i
    }

    // Locks the bars so the next onPageFinished does not undo the pin.
    override fun setRefreshing(status: Boolean) {
        barsLocked = true
        barsManager.setBarsPinned(status)
    }

    override fun reloadPage() {
        if (mainScreen != null && isActiveWebView(mainScreen, view.getWebView())) {
            val url = view.getWebView()?.url
            if (url == null || view.getWebView()?.url == "about:blank") {
                if (mainScreen?.getMainScreenViewModel()?.isChatVisible() == true) {
                    loadPage(getHomeUrl())
                } else {
                    mainScreen?.getMainScreenViewModel()?.apply {
                        setToolbarVisible(true)
                    }
                    val homeUrl: String = getHomeUrl()
                    if (homeUrl.isNotEmpty() && homeUrl.contains("?")) {
                        val newUrl = "$homeUrl&forceNoChat=1"
                        Timber.d("Executing initial URL with parameter to avoid opening chat: %s", newUrl)
                        loadPage(newUrl)
                    } else {
                        val newUrl = "$homeUrl?forceNoChat=1"
                        Timber.d("Executing initial URL with parameter to avoid opening chat: %s", newUrl)
                        loadPage(newUrl)
                    }
                }
            }
        }
    }

    // Needs both a pending reload and a recorded failed URL, both of which showErrorPage sets.
    fun reloadFailedUrl() {
        if (isReloadPending() && getFailedUrl() != null) {
            loadPage(getFailedUrl())
        }
    }

    // Posts to the UI thread because the caller's thread is not fixed. It does nothing when there
    // is no activity.
    override fun showErrorScreen() {
        activity?.runOnUiThread {
            barsManager.showErrorBars()
        }
    }

    override fun hideProgress() {
        barsManager.hideBars()
    }

    fun getHeaderHeight(): Int {
        return headerHeight
    }

    fun getToolbarOffset(): Float {
        return toolbarOffset
    }

    fun getPageActions(): ProvidersNavigation? {
        return pageActions
    }

    // Locks visibility until the next page start so that onPageFinished does not override it.
    fun setBarVisibility(visibility: String, lock: String) {
        visibilityLocked = true
        barsManager.setBarVisibility(visibility, lock)
    }

    fun setBarsOffset(offset: Float) {
        barsManager.setBarsOffset(offset)
    }

    fun updateBottomBar(height: Int) {
        barsManager.updateProgress(height)
    }

    fun updateFixedBar(height: Int) {
        // Passes the height to the page's update_vendor_fixedbar function.
        view.getWebView()?.runJavascript("update_vendor_fixedbar($height);")
    }

    // Runs on the background thread started in onPageFinished. It reads a cookie from the
    // configured domain and stores its value as the geo preference id.
    private fun loadGeoIp() {
        val geoIp = cookiesManager.getCookieValue(endpointsConfig.domain, "PREF_GEO_IP_ID")
        geolocationManager.saveGeoPreferencesId(geoIp)
    }

    // Checks the home URL's path, not the current URL's, for an exact match. An unparsable home
    // URL gives false.
    fun isSimpleLoginPage(): Boolean {
        return try {
            val url = URL(getHomeUrl())
            "/com-SimpleLogin.php" == url.path
        } catch (t: Throwable) {
            false
        }
    }

    // Uses WebViewLoader's implementation, named explicitly because the class has several
    // supertypes.
    override val connectionType: String
        get() = super<WebViewLoader>.connectionType

    override fun isNetworkAvailable(): Boolean {
        return super<WebViewLoader>.isNetworkAvailable()
    }

    // Ignores blank titles and titles containing the #TITLE# placeholder, the configured domain or
    // about:blank. The toolbar back icon is recomputed even when the title is rejected.
    fun updateTitle(title: String?) {
        if (title != null && title.trim { it <= ' ' }.isNotEmpty()) {
            if (!title.contains("#TITLE#") && !title.contains(endpointsConfig.domain) && !title.contains("about:blank")) {
                val url = view.getWebView()?.url

                view.setToolbarTitle(
                        resolveTitle(
                                url,
                                title
                        )
                )
            }
        }

        updateToolbar()
    }

    // A URL that starts with the web URL plus the paper path resource gets a fixed title from
    // resources. Every other URL, including a null one, keeps the given title.
    fun resolveTitle(url: String?, title: String): String {
        if (url != null) {
            val paperUrl = endpointsConfig.webUrl + appContext.getString(R.string.url_paper)
            return if (url.startsWith(paperUrl)) {
                appContext.getString(R.string.tools_dialog_item_paper)
            } else {
                title
            }
        }
        return title
    }

    // Asks the WebView directly, without canGoBack's about:blank check. A null WebView counts as
    // unable to go back.
    fun cannotGoBack(): Boolean {
        return !(view.getWebView()?.canGoBack() ?: false)
    }

    fun getScrollRange(): Int {
        return view.getWebView()?.scrollRange ?: 0
    }

    // Deep level 0 is the root of the deep navigation.
    fun isRootDeepLevel(): Boolean {
        return deepNavigationController.deepLevel == 0
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun getHideBarUrls(): List<UrlHideBar> {
        return urlsProvider.hideBarUrls
    }

    override fun setWebViewHeight(height: Int) {
        val layoutParams = view.getWebView()?.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.height = height
        view.getWebView()?.layoutParams = layoutParams
    }

    // For a user-request or login URL in a tab with no back history, only the bottom bar is shown,
    // locked with "both". Otherwise the bars follow the URL and the tab's root status.
    override fun refreshScreen() {
        view.getWebView()?.url?.let { url ->
            val canGoBackInTab = (screen as ScreenHost).canGoBack()
            if (!canGoBackInTab && (ureqUtils.isUserRequestUrl(url) || url.isLoginUrl())) {
                barsManager.setBarVisibility("bottom", "both")
            } else {
                barsManager.openUrlWithBars(url, deepNavigationController.isRootTab(getTabPosition()), showToolbar, flagSystemManager.navigationV2Enabled)
            }
        }
    }

    fun getTabPosition(): Int {
        return tabPosition
    }

    fun getFailedUrl(): String? {
        return failedUrl
    }

    fun setFailedUrl(url: String?) {
        failedUrl = url
    }

    fun getBottomUrls(): List<UrlStackBottom> {
        return urlsProvider.stackBottomUrls
    }

    // Resets the JavaScript interface, marks the history for reset, refreshes the title from the
    // current page and then loads the home URL.
    override fun showLoading() {
        pauseWebView()
        historyReset = true
        updateTitle(view.getWebView()?.title)
        loadPage(getHomeUrl())
    }

    override fun onTrackingStarted() {
        view.getWebView()?.runJavascript("androidAppUsersProxy.getJSVariable('reduced', reduced);")
    }

    override fun showNoInternet() {
        getPageActions()?.showEmptyState()
    }

    // Records the failure so that reloadFailedUrl and isRefreshing can see it. It tells the view
    // which bars are hidden so the error view can fit around them.
    private fun showErrorPage(failingUrl: String, errorPage: String) {
        reloadPending = true
        setFailedUrl(failingUrl)
        view.showConnectionError(true, !barsManager.isTopBarVisible(), !barsManager.isBottomBarVisible(),
                errorPage
        )
    }

    // Marks the load as finished, tracks pending deep links and clears the device-specific
    // cookies. For the visible, unlocked tab it recomputes the bars. For own-domain pages it also
    // checks login state and schedules the delayed page check.
    private fun onPageFinished(currentUrl: String) {
        Timber.tag("LauncherUsersAndroid").d("onPageFinished: $currentUrl")
        setPageLoadState(1)

        deepLinkTracker.trackDeepLink(this, getTabPosition())
        clearLeMobileCookies()

        // The geo cookie read and the GUID injection run off the calling thread.
        Thread(Runnable {
            loadGeoIp()
            injectGuid()
        }).start()

        val state = webViewScreen
        if (state != null && state.getState() == getTabPosition() && view.isScreenVisible() && !barsLocked && !visibilityLocked) {
            updateBars(currentUrl)
        }

        try {
            // If toUrl throws, the home history clear, the login check and the delayed page check
            // are all skipped.
            val url = webUtils.toUrl(currentUrl)
            if (endpointsConfig.isOwnDomain(url.host)) {
                // Reaching the home page wipes the back history, so back navigation cannot leave
                // the home page.
                if (isHomePage()) {
                    view.getWebView()?.clearHistory()
                    historyReset = false
                }
                // Update cookies
                checkLoginState(currentUrl)

                // Track URL
                timer.schedule(DelayedPageCheckTask(this, url), 500)
            }
        } catch (e: MalformedURLException) {
            Timber.tag("LauncherUsersAndroid").e(e, "MalformedURLException in onPageFinished")
        }

        // The WebView is reset only when this page is not the one that failed, so the error view
        // stays up for the failed URL.
        if (currentUrl != getFailedUrl()) {
            view.resetWebView()
        }
    }

    // Runs on the timer thread and hops to the UI thread. If the presenter has no activity by
    // then, nothing happens.
    private class DelayedPageCheckTask(
            private val presenter: WebViewPresenter,
            private val url: URL) : TimerTask() {
        override fun run() {
            presenter.activity?.runOnUiThread(PageCheckRunnable(this))
        }

        private class PageCheckRunnable(private val task: DelayedPageCheckTask) : Runnable {

            /**
             * The page is tracked with the goingBack flag before that flag is cleared, so a back
             * visit to the contact page is not counted as a lead. Any exception is logged and
             * stops the remaining steps.
             */
            override fun run() {
                try {
                    task.presenter.view.hideProgress()
                    task.presenter.view.hideLoading()
                    task.presenter.updateToolbar()
                    task.presenter.geolocationManager.requestLocationIfNeeded(task.presenter.screen as ScreenHost)
                    task.presenter.trackUrl(task.url, task.presenter.isGoingBack())
                    task.presenter.goingBack = false
                    task.presenter.scrollHandled = false
                    task.presenter.handleLoginResult(task.url)
                } catch (e: Exception) {
                    Timber.d(e)
                }
            }
        }

    }

    // Starts every load from a clean state: load state 0, bar locks cleared and the scroll offset
    // reset for the visible tab. It ends with the location request, resetAndReload and clearing
    // the failed URL, in that order.
    private fun onPageStarted(currentUrl: String) {
        Timber.tag("LauncherUsersAndroid").d("onPageStarted: $currentUrl")

        mainScreen?.getMainScreenViewModel()?.apply {
            showConnectionError(currentUrl)
        }

        setPageLoadState(0)
        startedUrl = currentUrl
        barsLocked = false
        visibilityLocked = false

        // The consent script is injected only when the guest-list flag is on and the script is
        // non-empty.
        if (flagSystemManager.nativeGuestlistEnabled) {
            val consentScript: String? = consentManager.javascriptSubject.value
            consentScript?.takeIf { it.isNotEmpty() }?.let { script ->
                Log.d("OneTrustPlanner", "Setting Consent Javascript in onPageStarted: $script")
                runJavascript(script)
            } ?: run {
                Log.d("OneTrustPlanner", "Not setting consent Javascript in onPageStarted")
            }
        }
        updateBottomStackState()

        val state = webViewScreen
        if (state != null && state.getState() == getTabPosition() && view.isScreenVisible()) {
            // A new page starts at scroll offset 0, so the bar alpha computed in
            // handleBottomBarScroll begins from the top.
            webViewScreen?.setScrollOffset(0f)

            if (flagSystemManager.navigationV2Enabled) {
                handleRootNavigation(currentUrl)
            }

            updateBars(currentUrl)
        }

        mainScreen?.setCurrentTab(750)
        pauseWebView()
        requestLocation(currentUrl)
        // resetAndReload runs while reloadPending is still set from a previous error and clears it
        // for the active tab. The failed URL is cleared afterwards so that titles update again.
        resetAndReload()
        setFailedUrl(null)
    }

    // Builds a JSON object with retryable false, errorCode, url and description. It is posted with
    // postValue because the caller's thread is not fixed.
    private fun postErrorEvent(errorCode: Int, description: String, url: String) {
        val error = JsonObject()
        error.addProperty("retryable", false)
        error.addProperty("errorCode", errorCode)
        error.addProperty("url", url)
        error.addProperty("description", description)
        val errorJson = Gson().toJson(error)
        sharedEvents.warningText.postValue(Event(errorJson))
    }

    // Leaves the state null when the activity is not a MainActivity or its view model is not a
    // WebViewState.
    fun bindWebViewState() {
        val mainViewModel = (activity as? MainActivity)?.getMainScreenViewModel()
        webViewScreen = mainViewModel as? WebViewState
    }

    // The bars follow the URL unless every one of these holds: the page is a user-request or login
    // page, the tab cannot go back, the deep level is root and the launch is not native. In that
    // case only the bottom bar is shown. For example, a login page at root with no history shows
    // only the bottom bar.
    fun updateBars(currentUrl: String) {
        val isUserRequest = ureqUtils.isUserRequestUrl(currentUrl)
        val isLoginPage = currentUrl.isLoginUrl()
        val canGoBackInTab = (screen as ScreenHost).canGoBack()
        if (!isUserRequest && !isLoginPage || canGoBackInTab || !isRootDeepLevel() || isCalledFromNative()) {
            barsManager.updateUrlWithBars(currentUrl, isTabInRootPage(currentUrl), showToolbar, flagSystemManager.navigationV2Enabled)
        } else {
            barsManager.setBarVisibility("bottom", "both")
        }
    }

    fun updateBottomStackState() {
        inBottomStack = false
        val bottomStack: List<UrlStackBottom> = getBottomUrls()
        val url = startedUrl
        if (url != null) {
            bottomStack.forEach { bottomUrl ->
                if (url.startsWith(endpointsConfig.webUrl + bottomUrl.url)) {
                    inBottomStack = true
                    return
                }
            }
        }
    }

    // Runs only when there is no stored GUID and the user is not logged in. It returns early when
    // the main view model has no user state.
    private fun injectGuid() {
        val userState = mainScreen?.getMainScreenViewModel()?.getUserState() ?: return
        val userLogged = userState.getLoggedValue()
        val guid = userProvider.user.guid

        if (guid.isNullOrEmpty() && !userLogged) {
            view.getWebView()?.runJavascript("androidAppUsersProxy.onGUIDReceived(GuidManager.init());")
        }
    }

    // Each call builds a new client whose callbacks forward to this presenter.
    override fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (getFailedUrl() == null) {
                    updateTitle(title)
                }
            }

            /**
             * Grants only origins on the configured domain, without retaining it, so each page asks again.
             */
            override fun onGeolocationPermissionsShowPrompt(
                    origin: String?, callback: GeolocationPermissions.Callback?) {
                callback?.invoke(origin, endpointsConfig.isOwnDomain(origin?.let { Uri.parse(it).host }), false)
            }

            /**
             * Forwards every progress value to the screen's progress display.
             */
            override fun onProgressChanged(view: WebView?, progress: Int) {
                super.onProgressChanged(view, progress)
                this@WebViewPresenter.view.setProgress(progress)
            }

        }
    }

    // Acts only when the bars are positioned "top" or "none". Near the end of the page the alpha
    // becomes the full bar height, and elsewhere it becomes 0. For example, with a range of 3000,
    // a height of 1000 and bars of 150, the threshold is 1850, so a scrollY of 1900 gives an alpha
    // of 150.
    fun handleTopBarScroll(scrollY: Int) {
        scrollHandled = true
        if (barsManager.getBarsPosition() == "top" || barsManager.getBarsPosition() == "none") {
            val position = barsManager.getBarsHeight()
            val webViewHeight = view.getWebView()?.height ?: 0
            if (scrollY >= (view.getWebView()?.scrollRange ?: 0) - webViewHeight - position.toInt()) {
                webViewScreen?.setScrollOffset(scrollY.toFloat())
                webViewScreen?.setAlpha(position)
                webViewScreen?.let { setBarOffset(it.getAlpha()) }
            } else {
                webViewScreen?.setScrollOffset(scrollY.toFloat())
                webViewScreen?.setAlpha(0f)
                webViewScreen?.let { setBarOffset(it.getAlpha()) }
            }
        }
    }

    // Adds the scroll delta since the last offset to the alpha and clamps the result to 0 through
    // the bar height. For example, with alpha 100, offset 160 and bars 150, scrolling to 20 gives
    // 100+20-160 = -40, which clamps to 0.
    fun handleBottomBarScroll(scrollY: Int) {
        if (barsManager.getBarsPosition() == "top" || barsManager.getBarsPosition() == "none") {
            webViewScreen?.let {
                it.setAlpha(it.getAlpha() + scrollY - it.scrollOffset)
                it.setScrollOffset(scrollY.toFloat())
                val position = barsManager.getBarsHeight()
                if (it.getAlpha() > position) {
                    it.setAlpha(position)
                }
                if (it.getAlpha() < 0) {
                    it.setAlpha(0.0f)
                }
                setBarOffset(it.getAlpha())
            }
        }
    }

    // The first scroll after a back navigation goes to handleTopBarScroll, which sets
    // scrollHandled. Every later scroll takes the incremental path.
    fun handleScroll(scrollY: Int) {
        if (isGoingBack() && !scrollHandled) {
            handleTopBarScroll(scrollY)
        } else {
            handleBottomBarScroll(scrollY)
        }
    }

    override fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, url, bitmap)
                if (url != null) {
                    this@WebViewPresenter.onPageStarted(url)
                }
            }

            /**
             * The analytics event is logged even when the URL is null and the presenter callback
             * is skipped.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (url != null) {
                    this@WebViewPresenter.onPageFinished(url)
                }
                val webViewExtrasBundle = Bundle().apply {
                    putString("url", url)
                    putString("currentTab", deepNavigationController.rootTab.toString())
                }
                FirebaseAnalytics.getInstance(appContext).logEvent("manageOnPageFinished", webViewExtrasBundle)
            }

            /**
             * The user agent is synced before any decision is made. When the main view model
             * consumes the navigation as a tab switch, the WebView does not load the URL. Every
             * other URL goes to shouldOverrideUrl, which also returns true, so loads always pass
             * through this presenter.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (view != null && url != null) {

                    Timber.tag("LauncherUsersAndroid").d("shouldOverrideUrlLoading: $url")
                    commonWebUtils.syncUserAgent(view, connectionType)

                    return if (matchesTabUrl(view.url, url)) {
                        if (flagSystemManager.navigationV2Enabled && isCalledFromNative() && !canGoBack()) {
                            deepNavigationController.onLoginSuccess(getTabPosition())
                        }
                        true
                    } else {
                        shouldOverrideUrl(view, url)
                    }
                }
                // With a null view or URL, the WebView loads the URL itself.
                return false
            }

            /**
             * Only connect, host lookup, timeout and proxy authentication errors are handled, and
             * only when the main screen is attached and the fragment is added. Other errors leave
             * the page as the WebView shows it.
             */
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if ((errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION)
                        && mainScreen != null && this@WebViewPresenter.view.isFragmentAdded) {
                    postErrorEvent(errorCode, description.orEmpty(), failingUrl.orEmpty())
                    val errorPage = ErrorMessageFormatter().formatHttpError(
                            false,
                            "WebViewPresenter",
                            failingUrl,
                            errorCode,
                            description
                    )
                    showErrorPage(failingUrl.orEmpty(), errorPage)
                }
            }

            /**
             * Any request whose URL contains /assets/fonts/ is answered from the app's assets. A
             * null request returns null so that the network handles it.
             */
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                val uri = request?.url ?: return null
                return if (uri.toString().contains("/assets/fonts/")) {
                    uri.loadFontFromAssets(appContext)
                } else {
                    super.shouldInterceptRequest(view, request)
                }
            }

        }
    }

    // When offline, it shows an error page for the URL. When online, it handles http and https by
    // host: the support host opens ExternalActivity, own-domain URLs load in this WebView with the
    // current URL as referrer, and everything else opens in custom tabs. toUrl failures go to the
    // external URL handlers. It always returns true.
    private fun shouldOverrideUrl(webView: WebView, url: String): Boolean {
        if (isNetworkAvailable()) {
            view.resetWebView()
            try {
                val webUrl = webUtils.toUrl(url)

                if (webUrl.protocol == "http" || webUrl.protocol == "https") {
                    if (webUrl.host.endsWith("engagedsupport." + endpointsConfig.domainHost)) {
                        openExternalActivity(webView, url)
                        return true
                    }
                    if (endpointsConfig.isOwnDomain(webUrl.host)) {
                        loadUrlInWebView(view.getWebView(), url, webView.url, userProvider, remoteConfigManager, commonWebUtils, preferenceUtils)
                        return true
                    }
                    // A host containing this fixed link host opens through the main screen's
                    // support activity. When there is no main screen, the else-if below opens it
                    // through the activity getter instead.
                    if (webUrl.host.contains("app.appsflyer.com") && mainScreen != null) {
                        mainScreen?.getSupportActivity()?.let { Uri.parse(url).openInCustomTabs(it) }
                    } else if (!endpointsConfig.isOwnDomain(webUrl.host)) {
                        // open custom URL
                        val uri = Uri.parse(url)
                        if (uri != null) {
                            activity?.let { uri.openInCustomTabs(it) }
                        }
                    }
                }
            } catch (e: MalformedURLException) {
                // Only URLs that toUrl rejects reach this point. The external-wellavik scheme is
                // rewritten, and any other URL is handed to an intent.
                if (isExternalWellavikUrl(url)) {
                    openExternalWellavikUrl(url)
                } else {
                    openExternalUrl(url)
                }
            }
        } else {
            val errorPage = ErrorMessageFormatter().formatHttpError(
                    false,
                    "WebViewPresenter",
                    url,
                    -111,
                    null
            )
            showErrorPage(url, errorPage)
        }

        return true
    }

    fun handleUrl(url: String): Boolean {
        return webViewScreen?.isUrlHandled(url) == true
    }

    fun isExternalWellavikUrl(url: String): Boolean = url.startsWith("external-wellavik://")

    // For the tel scheme, substring(4) drops the "tel:" prefix, so tel:123 is tracked as 123 in
    // two analytics events. Every URI is then sent as an intent through the support activity.
    fun openExternalUrl(url: String) {

        val uri = Uri.parse(url)
        if ("tel" == uri.scheme) {
            analyticsUtils.trackCustomEventToFirebase(
                    appContext,
                    "llamada mobile",
                    "phone", url.substring(4)
            )
            analyticsUtils.trackEventToBranch(appContext, "llamada mobile", "phone", url.substring(4))
        }
        mainScreen?.getSupportActivity()?.let {
            it.sendIntentUri(uri)
        }
    }

    fun openExternalWellavikUrl(url: String) {
        openExternalUrl(url.replace("external-wellavik://", "http://"))
    }

    // Stops the WebView's own load once the activity has started. It does nothing when there is no
    // activity.
    fun openExternalActivity(webView: WebView, url: String) {
        activity?.apply {
            val externalActivity = Intent(this, ExternalActivity::class.java).apply {
                putExtra("ExternalActivity\$Url", url)
            }
            this.startActivity(externalActivity)
            webView.stopLoading()
        }
    }

    // Clears the session only when urlUtils detects a password change in the URL.
    fun clearSessionIfValid(urlWithLastSession: String) {
        if (urlUtils.hasChangePass(urlWithLastSession)) {
            clearSessionCookies(urlWithLastSession)
        }
    }

    // Clears the back history and applies the URL's cookie string to the stored user. It does
    // nothing more when no cookie is set for that URL.
    fun clearSessionCookies(urlWithLastSession: String) {
        view.getWebView()?.clearHistory()
        CookieManager.getInstance().getCookie(urlWithLastSession)?.let { cookiesManager.applyCookiesToUser(it, userProvider.user) }
    }

    // getLoginFlags must return at least two values: index 0 is the logged-in flag and index 1 is
    // the flag that asks for page verification. A logged-in page is told true or asked to verify
    // its session, and the session is cleared after a password change. Otherwise the page is told
    // false.
    fun checkLoginState(urlWithLastSession: String) {
        val isLoggedList = cookiesManager.getLoginFlags(urlWithLastSession)
        val isLogged = isLoggedList[0]
        val isLoggedAndVerify = isLoggedList[1]
        Timber.tag("LauncherUsersAndroid").d("checkLogged: %s checkLoggedAndVerify: %s", isLogged, isLoggedAndVerify)

        if (isLogged) {
            if (isLoggedAndVerify) {
                loadUrl(view.getWebView(),
                        "javascript:androidAppUsersProxy.isLogged(verificaComSession());", userProvider, remoteConfigManager, commonWebUtils, preferenceUtils
                )
                clearSessionIfValid(urlWithLastSession)
            } else {
                loadUrl(view.getWebView(),
                        "javascript:androidAppUsersProxy.isLogged('true');", userProvider, remoteConfigManager, commonWebUtils, preferenceUtils
                )
            }
        } else {
            loadUrl(view.getWebView(),
                    "javascript:androidAppUsersProxy.isLogged('false');", userProvider, remoteConfigManager, commonWebUtils, preferenceUtils
            )
        }
    }

    // Runs on one manufacturer's devices only. It expires two named cookies on the leading-dot
    // domain by setting them with an expiry date in the past. Exceptions are swallowed.
    fun clearLeMobileCookies() {
        try {
            if (Build.MANUFACTURER == "LeMobile") {
                val domain = ".${endpointsConfig.domain}"
                val cookies = CookieManager.getInstance().getCookie(domain)
                if (!cookies.isNullOrEmpty() && cookies.contains("pt=")) {
                    CookieManager.getInstance().setCookie(domain, "pt=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=$domain")
                }
                if (cookies.isNotEmpty() && cookies.contains("BFP_PEN=")) {
                    CookieManager.getInstance().setCookie(
                            domain, "BFP_PEN=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=$domain"
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    // A path that starts with the login result page hands over to native deep navigation when the
    // native flag is on. Otherwise it reloads the home URL.
    private fun handleLoginResult(currentUrl: URL) {
        val path = currentUrl.path

        if (path.startsWith("/app-loginresult.php")) {
            if (flagSystemManager.nativeHscEnabled) {
                deepNavigationController.onLoginSuccess(getTabPosition())
            } else {
                loadPage(getHomeUrl())
            }
        }
    }

    // Hides the progress 1 s later on the UI thread. It schedules nothing when there is no
    // activity.
    fun scheduleLoaderHide() {
        activity?.let {
            timer.schedule(
                    LoaderHideTask(it, this), 1000
            )
        }
    }

    private class LoaderHideTask(private val activity: Activity, private val presenter: WebViewPresenter) : TimerTask() {

        override fun run() {
            activity.runOnUiThread {
                presenter.view.hideProgress()
            }
        }
    }

    // A null URL is ignored. The more menu is collapsed and the current URL is passed as the
    // referrer.
    fun loadPage(url: String?) {
        url?.let {
            mainScreen?.getMainScreenViewModel()?.getMoreMenu()?.collapsePanel()
            val webView = view.getWebView()
            loadUrlInWebView(webView, it, view.getWebView()?.url, userProvider, remoteConfigManager, commonWebUtils, preferenceUtils)
        }
    }

    override fun loadUrl(webView: WebView?, url: String?, userProvider: UserDataStore, remoteConfigManager: RemoteConfigManager, commonWebUtils: UserAgentProvider, preferenceUtils: PreferenceStore) {
        super<WebViewLoader>.loadUrl(webView, url, userProvider, remoteConfigManager, commonWebUtils, preferenceUtils)
    }

    // Acts only for the active WebView, passing the main view model's current tab index to the
    // location helper.
    fun requestLocation(url: String) {
        if (isActiveWebView(mainScreen, view.getWebView())) {
            activity?.let { currentActivity ->
                mainScreen?.let {
                    geolocationManager.handleUrl(currentActivity, url, 102, it.getMainScreenViewModel().getCurrentTabIndex())
                }
            }
        }
    }

    fun runJavascript(script: String?) {
        view.getWebView()?.runJavascript(script)
    }

    // For a non-native tab whose URL equals the home URL, it returns true. In every other case,
    // including native launches, which skip the URL check, the result comes from the deep
    // navigation controller. That check uses the planning root when the tab was opened from
    // planning tools.
    fun isTabInRootPage(currentUrl: String?): Boolean {
        if (!isCalledFromNative()) {
            if (currentUrl != null) {
                val url = Uri.parse(currentUrl)
                val home = Uri.parse(getHomeUrl())
                if (url.isEqual(home, false)) {
                    Timber.tag("LauncherUsersAndroid").d("isTabInRootPage: Current url is same as homeURL: $currentUrl, ${getHomeUrl()}")
                    return true
                }
                Timber.tag("LauncherUsersAndroid").d("isTabInRootPage: Current url is not homeURL: $currentUrl, ${getHomeUrl()}")
            }
        } else {
            Timber.tag("LauncherUsersAndroid").d("isTabInRootPage: WebViewFragment is called from native part. So we don't compare with homeURL: $currentUrl, ${getHomeUrl()}")
        }
        val isRootTab = if (!isCalledFromPlanningTools()) deepNavigationController.isRootTab(getTabPosition()) else deepNavigationController.isPlanningRootTab(getTabPosition())
        Timber.tag("LauncherUsersAndroid").d("isTabInRootPage: $isRootTab (isCalledFromPlanningTools = ${isCalledFromPlanningTools()})")
        return isRootTab
    }

    // True when the path of the previous history entry contains the login or signup page path. A
    // missing entry or any throwable gives false.
    fun isPreviousLoginPage(): Boolean {
        return try {
            val backForwardList = view.getWebView()?.copyBackForwardList()
            val itemAtIndex = backForwardList?.getItemAtIndex(backForwardList.currentIndex - 1)
            val itemUrl = itemAtIndex?.url
            if (itemUrl != null) {
                val url = webUtils.toUrl(itemUrl)
                url.path.isNotEmpty() && (url.path.contains("/users-login.php")
                        || url.path.contains("/users-signup.php"))
            } else {
                false
            }
        } catch (t: Throwable) {
            false
        }
    }

    // The main view model decides whether the move from the current URL to the new one is an inner
    // tab navigation. A missing main screen or a URL that toUrl cannot parse gives false.
    private fun matchesTabUrl(url: String?, newUrl: String): Boolean {
        return try {
            mainScreen?.getMainScreenViewModel()?.dispatchInnerNavigation(webUtils.toUrl(url), webUtils.toUrl(newUrl)) ?: false
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            false
        }
    }

    // Compares, with ==, the WebView held by the main view model's current presenter against the
    // given one. It is false when there is no main view or presenter.
    fun isActiveWebView(mainView: MainView?, webView: NestedScrollWebView?): Boolean {
        val currentScreen = mainView?.getMainScreenViewModel()?.getPresenter() ?: return false
        return currentScreen.getWebView() == webView
    }

    fun loadUrlInWebView(currentWebView: WebView?, newUrl: String?, webViewUrl: String?,
                                  userProvider: UserDataStore, remoteConfigManager: RemoteConfigManager, commonWebUtils: UserAgentProvider, preferenceUtils: PreferenceStore) {
        super<WebViewLoader>.loadUrlWithReferer(currentWebView, newUrl, webViewUrl, userProvider, remoteConfigManager, commonWebUtils, preferenceUtils)
    }

    fun initToolbar() {
        view.setupViews()
    }

    // The menu, contact and signup-step paths are excluded from section page views. The menu path
    // is tracked as home, and the contact path counts as a direct lead only when it was not
    // reached by going back. Every other path is tracked with the section tag of the main view
    // model's current tab index.
    fun trackPageView(currentUrl: String, wentBack: Boolean) {
        if (currentUrl != "/app_menu.php" && currentUrl != "/emp-ContactarRun.php" && currentUrl != "/com-AltaRunStep2.php") {
            mainScreen?.getMainScreenViewModel()?.let {
                val selectedTab = it.getCurrentTabIndex()
                val sectionTags = SectionNamesProvider.getSectionTags(flagSystemManager)[selectedTab]
                analyticsUtils.trackEventToAnalytics(appContext,
                        "pageview", "section", sectionTags
                )
            }
        } else if (currentUrl == "/app_menu.php") {
            analyticsUtils.trackEventToAnalytics(appContext, "home", null, null)
        } else if (currentUrl == "/emp-ContactarRun.php" && !wentBack) {
            analyticsUtils.trackEventToAnalytics(appContext, "lead directo", null, null)
        }
    }

    private fun trackUrl(currentUrl: URL, wentBack: Boolean) {
        if (isActiveWebView(mainScreen, view.getWebView())) {
            trackPageView(currentUrl.path, wentBack)
        }
    }

    // Produces text such as "TabPos: 1, BackSize: 2, Urls:  - 0: ... - 1: ...", with a fixed
    // prefix removed from each URL and null entries labelled. Any throwable leaves the result at
    // "Exception...".
    fun buildHistoryLog(backForwardList: WebBackForwardList): String {
        var desc = "Exception..."
        try {
            val STR_TAB_NUMBER = "TabPos: ${getTabPosition()}"
            val STR_FWD_LIST_SIZE = "BackSize: ${backForwardList.size}"
            var STR_URLS = "Urls: "
            val size = backForwardList.size
            for (i in 0 until size) {
                val item = backForwardList.getItemAtIndex(i)
                if (item != null) {
                    val url: String = item.url
                    STR_URLS += " - $i: ${url.replace("https://${Regex("www.planner-site.example")}", "")}"
                } else {
                    STR_URLS += " - $i: null WHI!"
                }
            }
            desc =
                    "$STR_TAB_NUMBER, $STR_FWD_LIST_SIZE, $STR_URLS"
        } catch (t: Throwable) {
        }

        return desc
    }

    // Only the current root tab reacts. Its root page resets the main views, and any other page
    // expands the panel.
    fun handleRootNavigation(currentUrl: String?) {
        if (getTabPosition() == deepNavigationController.rootTab) {
            if (isTabInRootPage(currentUrl)) {
                mainScreen?.resetViews()
            } else {
                mainScreen?.expandPanel()
            }
        }
    }

    // The members of WebViewViewModel and the listeners below are the fragment's way in.

    override fun onRetry() = reloadFailedUrl()

    // A toolbar tap scrolls the page to the top.
    override fun onToolbarClicked() = scrollToTop()

    // Runs the scroll handling for the current position.
    override fun releaseResources() = onScrollChanged()

    // Maps the progress value straight to the bar offset and alpha.
    override fun setProgress(progress: Int) = setBarOffset(progress.toFloat())

    override fun onPageStarted2() = setPageLoadState(0)

    // True from page start until onPageFinished, and also before any page has loaded.
    override fun isLoading(): Boolean = getPageLoadState() == 0

    /** The tab this web section sits in. */
    override fun getProgress(): Int = getTabPosition()

    // True until onPageStarted first records a URL.
    override fun isFirstLoad(): Boolean = startedUrl == null

    override fun hasPermission(): Boolean = geolocationManager.hasLocationPermission()

    // Reports the pending reload left by an error page.
    override fun isRefreshing(): Boolean = isReloadPending()

    override fun handleNavigation(view: MainView, webview: NestedScrollWebView): Boolean = isActiveWebView(view, webview)

    // The success callback runs when the evaluation completes, whatever the script returned.
    override fun injectJavascript(script: String, sucessCallback: String) {
        view.getWebView()?.evaluateJavascript(script) { view.getWebView()?.runJavascript(sucessCallback) }
    }

    /** Opens the URL in this section. */
    override fun showMessage(message: String) = loadPage(message)

    override fun enableJavascript() {
        view.getWebView()?.settings?.javaScriptEnabled = true
    }

    /** The app's user agent again, whatever was set while an error showed. */
    override fun setUserAgent(userAgentAppend: String?) {
        view.getWebView()?.let { commonWebUtils.syncUserAgent(it, connectionType) }
    }

    override fun isTranslationEnabled() = isCalledFromNative

    // The set always contains "both", but only a "top" or "bottom" value actually shows a bar. For
    // example, top="top" with bottom="none" shows the top bar and hides the tab layout, and
    // passing "both" hides both.
    override fun setEdgeInsets(top: String, bottom: String) {
        val shown = setOf("both", top, bottom)
        mainScreen?.getTopBar()?.visibility = if ("top" in shown) android.view.View.VISIBLE else android.view.View.GONE
        mainScreen?.getTabLayout()?.visibility = if ("bottom" in shown) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun setZoomScale(scale: Float) {
        // The scale is converted to a percentage, so 1.5 becomes 150.
        view.getWebView()?.setInitialScale((scale * 100).toInt())
    }

    override fun loadUrl(urlHome: String) = loadPage(urlHome)

    override fun clearCache() {
        // Passing false clears only the in-memory cache and keeps the disk files.
        view.getWebView()?.clearCache(false)
    }

    override fun setTitle(title: String?) = updateTitle(title)

    // Returns an empty string when there is no WebView or no title.
    override fun getTitle(): String = view.getWebView()?.title.orEmpty()

    override fun getCurrentUrl(): String? = view.getWebView()?.url

    // Resumes the WebView itself, unlike pauseWebView, which only resets the JavaScript interface.
    override fun resumeWebView() {
        view.getWebView()?.onResume()
    }

    override fun getLauncherHelper(): LauncherHelper = barsManager
}
