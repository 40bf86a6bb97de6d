package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.ScreenHost
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.homescreen.HomeScreenFactory
import net.wellavik.launcher.presentation.screens.main.bottomalert.BottomAlert
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.launcher.presentation.screens.providers.hub.HubScreen
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorSearchState
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.PhotoUploadState
import net.wellavik.launcher.utils.TimeoutController
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_oauth.managers.google.GoogleSignInError
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.libs.lib_pusher.PusherClient
import net.wellavik.libs.lib_pusher.model.JsonPusherEvent
import net.wellavik.navigation_structure.interfaces.NavigationBackHandler
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.interfaces.NavigationTarget2
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.multi.auth.activities.auth.model.AuthOrigin
import net.wellavik.planner.multi.auth.activities.auth.model.AuthSession
import net.wellavik.planner.multi.home.presentation.fragments.HomeScreenFragment as PlannerHomeScreenFragment
import org.koin.core.KoinComponent

class MainViewModel2(
    private val userState: UserState,
    private val downloadHelper: DownloadHelper,
    private val navigator: NavigationHandler,
    private val plannerDeepNavigationController: PlannerDeepNavigation,
    private val uploadManager: PhotoUploadState,
    private val pusherClient: PusherClient,
    private val app: UrlProvider,
    private val sessionManager: UserDataStore,
    private val appConfig: FeatureFlags,
    private val timeoutController: TimeoutController,
    private val cookieManager: CookieStore,
    private val urlsGenerator: WebUtils
) : ViewModel(), MainViewModel, RxSubscriber, WebViewState, LegacyFeatureFlag, WebViewLoader, KoinComponent, JsonConverter {

    override fun googleLoginWithCallback(extraData: String?) {
        googleManager
            .signIn()
            .n(UserInfoFailureMapperAlt)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                when (result) {
                    is Success -> {
                        (navigationStructure as? ScreenHost?)?.getWebViewModel()?.run {
                            // Builds a JavaScript call: the access token goes in single quotes and
                            // extraData is JSON-encoded by Gson, so it arrives as a quoted string
                            // literal. A null extraData prints as the bare word null, so the
                            // function always gets three arguments.
                            loadUrl("socialLoginDone('${(result.value as UserInfo).accessToken}', '1', ${extraData?.run { Gson().toJson(this) }}" + ")")
                        }
                    }
                    is Failure -> {
                        // A user cancel shows no toast; only other sign-in failures are reported.
                        if (result.error !is GoogleSignInError.AuthCancelException) {
                            Toast.makeText(
                                mainView.supportActivity,
                                mainView.supportActivity
                                    .getString(R.string.login_error),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            })
    }

    override fun setUploaderConfig(type: String?, fallback: String?, callback: String?) {
        // The work is posted to the UI thread, and nothing is stored once the activity is
        // finishing.
        mainView.supportActivity.runOnUiThread {
            if (!mainView.supportActivity.isFinishing) {
                uploadManager.run {
                    uploaderType = type
                    // Fallback and callback arrive base64-encoded; null stays null.
                    fallbackUrl = fallback?.base64Decode()
                    callbackUrl = callback?.base64Decode()
                }
                mainView.refreshContent()
            }
        }
    }

    override fun onAuthJsGatewayResult(isSuccess: Boolean, rawData: String?, origin: String) {

        // Null or unparsable data becomes null. The result is still emitted with isSuccess and
        // origin, so listeners must handle a null second value.
        val authData = rawData?.let {
            runCatching {
                it.convertFromJsonRaw(AuthJsGatewayData::class)
            }.getOrNull()
        }

        authSubject.onNext(
            Triple(
                first = isSuccess,
                second = authData,
                third = origin
            )
        )
    }

    override lateinit var context: Context

    private var isFirstRun = false
    private var deepScreenIndex = 0
    private var currentTabIndex = 0
    private var hideActionBar = false
    private var wasPaused = false
    private var appLoginReady = false
    private var hasPendingRefresh = false

    fun setWebViewsActive(active: Boolean) {
        plannerDeepNavigationController.getRootScreens().filterIsInstance<WebScreenView>()
            .filter { it.getWebView() != null }
            .forEach {
                if (active) {
                    // Resumes or pauses every root web view together, skipping screens without a
                    // WebView.
                    it.getWebView()?.onResume()
                } else {
                    it.getWebView()?.onPause()
                }
            }
    }

    fun isRefreshPending(): Boolean {
        return hasPendingRefresh
    }

    override fun onPause() {
        // Marks a refresh as pending and disables tabs before the web views are paused.
        hasPendingRefresh = true
        setRefreshing2(false)
        setWebViewsActive(false)
        wasPaused = true
        // Cookies are flushed when pausing so they are written to storage before the app goes to
        // the background.
        cookieManager.flushCookies()
        timeoutController.stop()
        downloadHelper.pause()
    }

    override fun shouldHideActionBar(url: String?): Boolean {
        val screenList = plannerDeepNavigationController.getRootScreens()
        val patternMatcher =
            Pattern.compile(context.getString(R.string.pattern_home_hide_actionbar))
        return try {
            // Only the first root screen can hide the action bar, and only the URL path is
            // matched, so host and query are ignored. A null or malformed url throws inside the
            // try and yields false.
            navigationStructure == screenList[0] &&
                patternMatcher.matcher(URL(url).path).matches()
        } catch (e: Exception) {
            false
        }
    }

    override fun finishActivity() {
        try {
            ReactiveNetwork.observeNetworkConnectivity(context)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Connectivity> {
                    override fun onNext(connectivity: Connectivity) {
                        val isConnected = connectivity.state() == NetworkInfo.State.CONNECTED
                        mvvmView.networkState.setValue(Event(isConnected))
                        if (isConnected) {
                            // The realtime connection is reconnected on every transition to
                            // connected.
                            pusherClient.reconnect()
                        }
                    }

                    // Connectivity errors are swallowed.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The subscription is handed to setSubscription so it can be disposed
                        // later.
                        setSubscription(d)
                    }
                })
        } catch (e: Exception) {
        }

    }

    override fun showMessageTab(tabIndex: Int?) {
        // Example: tabIndex 5 gives "<webUrl>/tools/VendorsCateg?id_categ=5", and null gives
        // "<webUrl>/tools/Vendors".
        val webPath = app.getWebUrl() + "/tools" +
                (if (tabIndex != null) "/VendorsCateg?id_categ=$tabIndex"
                else "/Vendors")
        val targetUrl = urlsGenerator.toUrl(webPath)

        // The fragment is created only when inner navigation did not handle the URL.
        takeIf { !dispatchInnerNavigation(null, targetUrl, false) }?.let {
            // With navigation V2 the last tab with content is used, falling back to the current
            // tab when it is null. Otherwise the fragment always opens in tab 1.
            val useTab = if (it.appConfig.isNavigationV2Enabled()) it.lastTabWithContentIndex
                ?: it.currentTabIndex else 1
            it.createWebViewFragmentInNativePart(webPath, useTab)
        }
    }

    override fun setBannerHeight(height: Int) {
        deepScreenIndex = height
    }

    override fun showTitle(token: String?) {
        val d = pusherClient.subscribe(token).subscribeOn(Schedulers.io())
            .doOnNext { event ->
                if (event is JsonPusherEvent) {
                    // Events are forwarded on the io thread, before switching to the main thread.
                    realtimeClient.send(event.json)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(PusherEventObserver())
        // Kept in disposables so onCleared disposes it.
        disposables.add(d)
    }

    override fun dispatchInnerNavigation(url: URL?, nextURL: URL, flag: Boolean): Boolean {
        // The page is loaded before the navigator decides, so it loads whether or not the
        // navigation is handled.
        loadPageUrl(nextURL, userState.isLoggedIn())
        return navigator.handleNavigation(
            mainView,
            navigationStack,
            this,
            url,
            nextURL,
            app.getWebDomain(),
            userState.isLoggedIn(),
            plannerDeepNavigationController.getTopScreen() is NavigationBackHandler, flag, getMenuList()
        )
    }

    override fun setDrawerOpen(open: Boolean) {
        isFirstRun = open
    }

    fun isHomeFragment(screen: NavigationTarget?): Boolean = screen is ScreenHost

    /**
     * Determines whether the current screen contains web content.
     *
     * Verifies that the active screen is a [ScreenHost]
     * and that its web view model is not null.
     *
     * @return true if the screen contains web content, false otherwise
     */
    fun hasWebContent(): Boolean {

        val currentScreen = this.navigationStructure
        if (!isHomeFragment(currentScreen)) {
            return false
        }
        val currentScreenHost = currentScreen as? ScreenHost
        return currentScreenHost?.getWebViewModel() != null
    }

    fun hasWebContentFragment(screen: NavigationTarget?): Boolean {

        if (!isHomeFragment(screen)) {
            return false
        }
        val currentScreenHost = screen as? ScreenHost
        return currentScreenHost?.getWebViewModel() != null
    }

    override fun setNavigationBarVisible(visible: Boolean) {
        // The alert is prepared only when the bar becomes visible.
        if (visible) {
            (mainView as? BottomAlert?)?.prepareAlert()
        }
        val screenList = plannerDeepNavigationController.getRootScreens()

        screenList.forEachIndexed { index, screen ->
            when (screen) {
                is WebScreenView -> {
                    this.setRefreshingFromNav(screen, visible, this.navigationStructure)
                }
                is NavigationTarget2 -> navigateBackTo(
                    screen,
                    visible,
                    this.navigationStructure,
                    index
                )
                else -> {
                    navigateBackTo(
                        screen,
                        visible,
                        this.navigationStructure,
                        index
                    )
                }
            }
        }

        // Change visibility of dialogs
        if (mainView.dialogManager != null) {
            val dialog: Dialog? = mainView.dialogManager
            if (dialog == null || !dialog.isShowing) {
                mainView.dialogManager?.setVisible(visible)
            }
        }
    }

    override fun getUserState(): UserState {
        return userState
    }

    override fun createVendorsFragment(broadSearch: String) : VendorsFragment {
        return VendorsFragment.newInstance(broadSearch, chatView).apply {
            plannerDeepNavigationController.push(this, tag = "vendorsFragment")
        }
    }

    /**
     * Returns the broad search flag of the vendors search as a string:
     *
     * - **true** -> "1"
     * - **false** -> "0"
     * - **not set** -> null
     */
    fun getActiveTab(): String? {
        return when {
            VendorSearchState.broadSearch != null -> if (VendorSearchState.broadSearch == true) "1" else "0"
            else -> null
        }
    }


    fun getProvidersHub(): HubScreen {
        val hubScreen = HubScreen.create(chatView = chatView){ fragment ->
            // Create dialogs listeners
            val onCancel: () -> Unit = {
                // Post running a guest session
                Handler(Looper.getMainLooper()).post {
                    // The guest session state is set before the fragment is told, and the dialog
                    // is dismissed last.
                    userState.setLoggedStateDefaults("true", true)
                    fragment.onGuestSessionStarted()
                    loginDialog.dismiss()
                }
            }
            val onClick = HubDialogCancelListener(fragment)
            // Show the login dialog
            loginDialog.show(onCancel, null, onClick, false)
        }
        return hubScreen
    }

    override fun showNotification(type: String?, title: String?, tabIndex: Int) {
        mainView.supportActivity.runOnUiThread {
            val plannerDeepNavigationController = plannerDeepNavigationController
            val screenList: List<NavigationTarget> = plannerDeepNavigationController.getRootScreens()
            // An out-of-range tab index is ignored.
            if (tabIndex >= 0 && tabIndex < screenList.size) {
                val topScreen = plannerDeepNavigationController.getTopScreenInTab(tabIndex)
                if (shouldNavigateFrom(topScreen)) {
                    (topScreen as? ScreenHost?)?.getWebViewModel()?.run {
                        // The title is set only for type "reduced". TextUtils.equals treats a null
                        // type as no match.
                        if (TextUtils.equals(type, "reduced")) {
                            (topScreen as ScreenHost).getWebViewModel()?.setTitle(title)
                        }
                    }
                }
            }
        }
    }

    fun getHomeScreen(): NavigationTarget {

        var homeScreen: NavigationTarget? = HomeScreenFactory.create(chatView)
        // With the planner home enabled, the factory result is discarded. The planner home is also
        // used when the factory returns null.
        if (appConfig.isPlannerHomeEnabled()) {
            homeScreen = null
        }

        return homeScreen ?: PlannerHomeScreenFragment.newInstance(chatView)
    }

    fun onTabSelected(tabPosition: Int) {
        // The count is the first tab's badge number minus the tab position, with 0 when there is
        // no badge. For example, badge 3 at position 1 gives 2, and no badge at position 2 gives
        // -2.
        setMessageCount((mainView.tabLayout.getTabAt(0)?.badge?.number ?: 0) - tabPosition)
    }

    override fun showAuthModel(authOutput: AuthSession) {
        userState.setLoggedStateDefaults("true", false)

        if (authOutput.hasMessage) {
            mainView.showMessage(authOutput.message.orEmpty())
        }

        // Only web-origin sessions with a non-empty token go through syncAppLogin. Every other
        // case, including a null or empty token, falls back to onCookiesSaved.
        val shouldNotify = authOutput.origin is AuthOrigin.WebOrigin
        var finalized = false
        if (shouldNotify) {
            authOutput.authToken?.takeIf { token ->
                token.isNotEmpty()
            }?.let {
                val cookies = authOutput.cookies
                val rawToken = authOutput.authToken
                syncAppLogin(cookies, rawToken.orEmpty())
                finalized = true
            }
        }
        if (!finalized) {
            onCookiesSaved(authOutput.cookies)
        }
    }

    fun initWebViewUserAgent() {
        val oauthToken = PreferenceManager.getDefaultSharedPreferences(mainView.supportActivity)
            ?.getString("sharedPreferencesToken", null)
        sessionManager.setDeviceId(
            Settings.Secure.getString(
                mainView.supportActivity.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
        sessionManager.setDeviceToken2(oauthToken)

        // This throwaway WebView is used only to read the default user agent and is destroyed
        // right away.
        WebView(mainView.supportActivity).apply {
            settings.userAgentString
                ?.let {
                    sessionManager.setUserAgent2(it)
                }
            destroy()
        }
        // Cookies are synced last, after the device id, token and user agent are stored.
        syncCookies()
    }

    override fun onSessionReset() {
        disableTabsTemporarily()
        chatView.setBadgeCount(750)
        chatView.onChatStarted()
    }

    fun disableTabsTemporarily() {
        setRefreshing2(false)
        mainView.baseView.isClickable = false
        // The Timer runs on its own thread, so re-enabling after 750 ms is posted back to the UI
        // thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                mainView.supportActivity.runOnUiThread {
                    setRefreshingFrom(true)
                    mainView.baseView.isClickable = true
                }
            }
        }, 750)
    }

    fun isReady(): Boolean {
        return appLoginReady
    }

    fun setRefreshing2(enabled: Boolean) {
        mainView.tabLayout.isEnabled = enabled
    }

    fun containsAuthSolic(url: String?, solic: String): Boolean {
        // This is a plain substring test, so a solic of "1" also matches "authsolic=12". A null
        // url is always false.
        return url != null && url.contains("authsolic=$solic")
    }

    override fun showUrl(action: String) {
        linksLayerShowedUseCase
            .execute(action)
            .subscribeOn(Schedulers.io())
            .subscribe()
            .run { disposables.add(this) }
    }

    override fun onNewIntent(intent: Intent?) {
        var url: String? = null
        val extras = intent?.extras
        // The "URL" extra takes precedence over ACTION_VIEW data. When neither is present, nothing
        // is handled.
        if (intent != null && extras != null && extras.containsKey("URL")) {
            url = toWebUrl(extras.getString("URL"))
            trackReferrer(url, extras)
        } else if (Intent.ACTION_VIEW == intent?.action && intent.data != null && !intent.dataString.isNullOrEmpty()) {
            url = toWebUrl(intent.dataString)
            trackReferrer(url, extras)
        }
        if (url != null) {
            handleNewIntentUrl(url)
        }
    }

    override fun onBackPressed() {
        if (moreMenu.isVisible) {
            moreMenu.hide()
        } else {
            val isNavigationV2 = appConfig.isNavigationV2Enabled()
            // The last tab with content counts only under navigation V2. A null
            // lastTabWithContentIndex gives false.
            val isLastTabWithContent = takeIf { isNavigationV2 }?.let { viewModel ->
                val currentTab = viewModel.plannerDeepNavigationController.getCurrentTabIndex()
                viewModel.lastTabWithContentIndex?.let { tab ->
                    currentTab == tab
                }
            } ?: false
            // Pops within the current navigation when allowed; otherwise the whole navigation
            // stack is cleared.
            if (plannerDeepNavigationController.canPopTab(isNavigationV2, isLastTabWithContent)) {
                plannerDeepNavigationController.popBackStack()
            } else {
                mainView.clearNavigationStack()
            }
        }
    }

    public override fun onCleared() {
        // Subscriptions are disposed before the ViewModel is cleared.
        disposables.dispose()
        super.onCleared()
    }

    override fun onGUIDReceived(guid: String?) {
        sessionManager.user.guid = guid
        navigateTo(guid)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        hideActionBar = true
        handleIntent(null)
        // Saved indices default to 0 when absent.
        currentTabIndex = savedInstanceState.getInt("SavedCurrentTabIndex", 0)
        setLastTabWithContent(savedInstanceState.getInt("SavedLastTabWithContentIndex", 0))
        setBannerHeight(savedInstanceState.getInt("SavedCurrentDeepScreenIndex", 0))
        // An image URI already held in memory wins over the saved one.
        uploadManager.imageUri =
            if (uploadManager.imageUri != null) uploadManager.imageUri
            else savedInstanceState.getParcelable<Uri>("SavedFileUriInstance")
        uploadManager.uploaderType = savedInstanceState.getString("SavedUploaderTypeInstance")
        uploadManager.fallbackUrl = savedInstanceState.getString("SavedUploaderBeforeCallbackInstance")
        uploadManager.callbackUrl = savedInstanceState.getString("SavedUploaderErrorCallbackInstance")
        mainView.tabLayout.selectTab(mainView.tabLayout.getTabAt(previousTab))
        // When the native home is not disabled, the saved URL is reloaded, or the app menu page if
        // none was saved.
        if (!appConfig.isNativeHomeDisabled()) {
            val savedUrl = savedInstanceState.getString(
                "SavedUrlInstance",
                app.getWebUrl() + "/app_menu.php"
            )
            loadWebContent(prepareUrl(savedUrl))
        } else {
            loadHome()
        }
    }

    fun isCurrentTabSelected(): Boolean {
        // A null lastTabIndex gives false.
        return lastTabIndex?.let { tab ->
            lastTabIndex == mainView.tabLayout.selectedTabPosition
        } ?: false
    }
}
