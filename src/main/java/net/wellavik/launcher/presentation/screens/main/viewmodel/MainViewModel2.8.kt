package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.net.MalformedURLException
import java.util.Timer
import java.util.TimerTask
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.framework.network.DataServiceSource
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.PushTokenHandler
import net.wellavik.launcher.data.entities.maintab.FallbackTabRoute
import net.wellavik.launcher.data.entities.maintab.PlanningTabRoute
import net.wellavik.launcher.data.entities.maintab.TypedTabRoute
import net.wellavik.launcher.data.entities.maintab.no_content.NoContentState
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.core.ScreenHost
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.customviews.tools.planning.views.PlanningToolsFragment
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.ToolbarManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.NotificationHelper
import net.wellavik.launcher.utils.PhotoUploadState
import net.wellavik.launcher.utils.TimeoutController
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.lib_design_system.extension.createGPTab
import net.wellavik.libraries.lib_design_system.extension.setBadge
import net.wellavik.libraries.lib_design_system.extension.setGPIconRes
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSessionUseCase
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.interfaces.NavigationTarget2
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewContract
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import org.koin.core.KoinComponent

class MainViewModel2(
    private val setAppVersionUseCase: SetAppVersionUseCase,
    private val consentManager: ConsentController,
    private val downloadHelper: DownloadHelper,
    private val deepNavigationController: PlannerDeepNavigation,
    private val fileUploader: PhotoUploadState,
    private val reviewsService: ReviewsViewContract,
    private val addNewSessionUseCase: AddNewSessionUseCase,
    private val environmentProvider: UrlProvider,
    private val userProvider: UserDataStore,
    private val chatManager: ChatbotUi,
    private val appConfig: FeatureFlags,
    private val activityTransitionManager: TimeoutController,
    private val deviceTokenHandler: PushTokenHandler,
    private val deviceIdProvider: DataServiceSource,
    private val cookieManager: CookieStore,
    private val urlBuilder: WebUtils,
) : ViewModel(), MainViewModel, RxSubscriber, WebViewState, LegacyFeatureFlag, WebViewLoader, KoinComponent, JsonConverter {
    private var lastScrollOffset = 0f
    private var previousScrollOffset = 0f
    var noContentState: NoContentState? = null
    var hideActionBar = false
    private var appLoginReady = false
    private var downloadType: String? = null
    private var pendingIntent: Intent? = null
    private var currentTabIndex: Int = 0
    private var pendingUrlState: Pair<String, Boolean>? = null
    private var context: Context? = null
    private var isInitialized: Boolean = false

    override fun onResume() {
        // Clears the loading flag two seconds after resuming
        Timer().schedule(object : TimerTask() {
            override fun run() {
                this@MainViewModel2.isLoading = false
            }
        }, 2000)

        this.setResumed(true)
        this.setWebViewsActive(true)
        // A stored intent is replayed once on resume, then cleared with handleIntent(null) so the
        // next resume does not deliver it again.
        if (this.getPendingIntent() != null) {
            this.onNewIntent(this.getPendingIntent())
            this.handleIntent(null)
        }

        // A new session is counted only if the timer was still running. It is stopped afterwards,
        // so this check has to come before stop().
        if (activityTransitionManager.isRunning()) {
            reviewsService.increaseNumAppSessions()
            addNewSessionUseCase.invoke()
        }
        activityTransitionManager.stop()
        downloadHelper.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("SavedCurrentTabIndex", this.currentTabIndex)
        outState.putInt("SavedLastTabWithContentIndex", getPreviousTab())
        outState.putInt("SavedCurrentDeepScreenIndex", this.getTabCount())
        outState.putParcelable("SavedFileUriInstance", this.fileUploader.fileUri)
        outState.putString("SavedUploaderTypeInstance", this.fileUploader.uploaderType)
        outState.putString("SavedUploaderBeforeCallbackInstance", this.fileUploader.beforeCallback)
        outState.putString("SavedUploaderErrorCallbackInstance", this.fileUploader.errorCallback)

        val aView = this.getPresenter()
        if (aView?.getWebView() != null) {
            try {
                // toUrl is called only to check that the URL parses. Its result is unused, and a
                // MalformedURLException falls through to the title fallback below.
                this.urlBuilder.toUrl(aView.getWebView()?.url)
                outState.putSerializable("SavedUrlInstance", aView.getWebView()?.url)
            } catch (ignored: MalformedURLException) {
                // If the URL does not parse, the page title is saved under the same key, but only
                // on the home fragment and only when it has a web view model.
                if (this.isHomeFragment(this.getNavigationStructure())) {
                    if ((this.getNavigationStructure() as? ScreenHost)?.getWebViewModel() != null) {
                        outState.putSerializable("SavedUrlInstance", aView.getWebViewModel()?.getTitle())
                    }
                }
            }
        }
    }

    override fun openConcierge(str: String?, str2: String?) {
        // The avatar is loaded only for a non-empty value. The chat opens either way.
        if (!str2.isNullOrEmpty()) {
            getChatView().loadAvatarAsync(str2)
        }
        getChatView().openChat(str)
    }

    override fun getMvvmView(): BaseMvvmViewModel {
        return this.mView.getBaseView()
    }

    override fun handleIntent(intent: Intent?) {
        pendingIntent = intent
    }

    fun logout() {
        val baseUrl: String = environmentProvider.getWebUrl()
        val host: String = environmentProvider.getDomain()
        cookieManager.clearCookies(baseUrl, host)
        getUserState().resetState()
        updateBadge(false, "", 0)
        resetNavigation()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // This runs on the UI thread. The refresh state is passed on only when navigation is
        // allowed and the current screen has a web view model.
        mView.activityRef.runOnUiThread {
            if (this@MainViewModel2.shouldNavigateFrom(this@MainViewModel2.getNavigationStructure())) {
                if ((this.getNavigationStructure() as? ScreenHost)?.getWebViewModel() != null) {
                    (this.getNavigationStructure() as? ScreenHost)?.getWebViewModel()?.setRefreshing(refreshing)
                }
            }
        }
    }

    override fun showRecoverDialog(str: String?, type: String) {
        this.navigationState = NotificationHelper(getAppContext())
        this.downloadType = type
        // The file is saved together with the type given here. The subscription is added to the
        // disposables, so clearing them also drops a pending result.
        val a = downloadHelper.download(str)
            .t(io.reactivex.schedulers.a.b())
            .m(io.reactivex.android.schedulers.a.a())
            .r(object : io.reactivex.functions.e<File> {
                override fun c(file: File) {
                    this@MainViewModel2.handleDownloadFileResult(
                        file,
                        type,
                        this@MainViewModel2.navigationState,
                    )
                }
            }, object : io.reactivex.functions.e<Throwable> {
                override fun c(e: Throwable) {
                    this@MainViewModel2.reportLoadError(e)
                }
            })
        a.addTo(getDisposables())
    }

    fun applyTranslation(aFloat: Float) {
        mView.getBottomNavigation().setTranslationY(aFloat)
        mView.setToolbarAlpha(aFloat)
        mView.setPanelOffset(aFloat)

        // Zoom follows the offset only on a web screen that has translation enabled. The bottom
        // bar, toolbar and panel move in every case.
        if (this.hasWebContent()) {
            val screenHost = this.getNavigationStructure() as? ScreenHost ?: return
            val webViewModel = screenHost.getWebViewModel() ?: return

            if (webViewModel.isTranslationEnabled()) {
                webViewModel.setZoomScale(aFloat)
            }
        }
    }

    fun sendDeviceToken() {
        val activity = this.mView.activityRef
        // Needs Play Services and a non-empty token saved under "sharedPreferencesToken". A
        // missing token sends nothing.
        if (deviceTokenHandler.isPlayServicesAvailable()) {
            val token = androidx.preference.b.a(activity).getString("sharedPreferencesToken", null)
            if (token != null && token.isNotEmpty()) {
                timber.log.a.g("DEVICE_TOKEN").a("Calling handleToken from MainActivity")
                deviceTokenHandler.handleToken(token, this.deviceIdProvider.getDataService())
            }
        }
    }

    override fun hideBanner() {
        this.mView.finishScreen()
    }

    override fun disableSwipe() {
        // Loading is shown only when the action bar is visible, login is ready, no chat dialog is
        // open, and the selected tab is not the rate tab. A null rate tab skips only that last
        // check.
        if (!this.hideActionBar && this.appLoginReady && !getChatView().isChatDialogShowing) {
            val tabIndex = getSelectedTabIndex()
            val ignoredTab = tabForRate()
            if (ignoredTab == null || tabIndex != ignoredTab) {
                val currentTabFragments =
                    this.deepNavigationController.getTabStack(tabIndex) as ArrayList<NavigationTarget>?

                if (currentTabFragments != null) {
                    // Only a stack with just its root screen is handled. Deeper stacks are left
                    // alone.
                    when (currentTabFragments.size) {
                        1 -> {
                            val fragment = currentTabFragments[0]
                            when (fragment) {
                                is WebScreenView -> {
                                    if (fragment.getWebView() != null && fragment.getWebViewModel() != null) {
                                        // Loading is shown only when the model's current URL and
                                        // the WebView's URL match according to samePath.
                                        if (samePath(fragment.getWebViewModel()?.getCurrentUrl(), fragment.getWebView()?.url)) {
                                            fragment.getWebViewModel()?.showLoading()
                                        }
                                    }
                                }

                                is NavigationTarget2 -> {}
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun refreshTabs() {
        // With navigation V2 the bubble shows only while the panel is expanded. Without V2 it
        // always shows.
        if (this.appConfig.isNavigationV2Enabled()) {
            if (this.mView.isPanelExpanded) {
                this.showBubble()
            }
        } else {
            this.showBubble()
        }
    }

    override fun showWelcome(jsonString: String) {
        // The work runs on a new thread, so the caller does not wait for it.
        Thread(TrackingEventScheduler(this, jsonString)).start()
    }

    override fun onScrollOffset(aFloat: Float) {
        if (this.appConfig.isNavigationV2Enabled()) {
            if (this.mView.isPanelExpanded) {
                this.applyTranslation(aFloat)
            }
        } else {
            this.applyTranslation(aFloat)
        }
    }

    fun setDownloadType(str: String?) {
        if (str != null) {
            this.getChatManager2().openUrl(this.getAppContext(), str, this.chatManager, this.getChatView()) { }
        }
    }

    fun initPermissionDate() {
        val defaultSharedPreferences = androidx.preference.b.a(this.mView.activityRef)
        // The -1 default is written only when the key is missing, so a date stored earlier is
        // never overwritten.
        if (defaultSharedPreferences != null && !defaultSharedPreferences.contains("permissionActivityDateAppearance")) {
            defaultSharedPreferences.edit().putLong("permissionActivityDateAppearance", -1L).apply()
        }
    }

    fun findCommunityTabIndex(): Int {
        // With V2 this returns the community tab's position in the menu list, or -1 if there is
        // none. Without V2 the position is fixed at 3.
        if (this.appConfig.isNavigationV2Enabled()) {
            var index = 0
            for (menuItem in getMenuList()) {
                if (menuItem.sortOrder == R.string.page_title_community) {
                    return index
                }
                index++
            }
            return -1
        }
        return 3
    }

    fun setupTabFragments() {
        // Enables remote WebView debugging only for debuggable builds
        if ((this.mView.activityRef.applicationInfo.flags and 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        val heightPixels = mView.activityRef.resources.displayMetrics.heightPixels
        val density = mView.activityRef.resources.displayMetrics.density

        deepNavigationController.setContainerId(R.id.containerLayout)

        // Under V2 each root screen is keyed by its list position i, and tabs with no screen still
        // get a null root. Without V2 the key is the tab's tabUuid, and entries without one are
        // skipped.
        val size = getMenuList().size
        var i = 0
        while (i < size) {
            val mainTab = getMenuList()[i]

            var aView: NavigationTarget? = null
            var tabUuid: Int? = null

            if (mainTab is FallbackTabRoute) {
                // Under V2 the fallback tab's id is its position. For example, index 2 gives id 2.
                // Otherwise the route's own tabUuid is used.
                tabUuid = i.takeIf { this.appConfig.isNavigationV2Enabled() } ?: mainTab.tabUuid
                aView = WebViewFragment.newInstance(
                    mainTab.homeUri.toString(),
                    mainTab.sortOrder,
                    mainTab.icon,
                    heightPixels,
                    density,
                    tabUuid,
                )
            } else if (mainTab is TypedTabRoute) {
                // A typed tab of any other type gets a null screen but keeps its tabUuid, so
                // without V2 a null root is still registered for it.
                if (mainTab.type == TypedTabRoute.TabType.VENDORS) {
                    aView = getProvidersHub()
                } else if (mainTab.type == TypedTabRoute.TabType.HOME) {
                    aView = getHomeScreen()
                }
                tabUuid = mainTab.tabUuid
            } else if (mainTab is PlanningTabRoute && this.appConfig.isNavigationV2Enabled()) {
                aView = PlanningToolsFragment()
            } else {
                aView = null
            }

            if (this.appConfig.isNavigationV2Enabled()) {
                this.deepNavigationController.setRootScreen(i, aView)
            } else if (tabUuid != null) {
                this.deepNavigationController.setRootScreen(tabUuid, aView)
            }
            i += 1
        }
    }

    override fun clearCache() {
        if (this.isHomeFragment(this.getNavigationStructure())) {
            if ((this.getNavigationStructure() as? ScreenHost)?.getWebViewModel() != null) {
                val nativeInterfaceManager =
                    (this.getNavigationStructure() as? ScreenHost)?.getWebViewModel()?.nativeInterfaceMgr
                if (nativeInterfaceManager != null) {
                    // JavaScript is dispatched only when both the nav target and the nav label are
                    // present.
                    val str = nativeInterfaceManager.navTarget
                    if (str != null) {
                        val str2 = nativeInterfaceManager.navLabel
                        if (str2 != null) {
                            this.dispatchJavascript(str, str2)
                        }
                    }
                }
            }
        }
    }

    override fun resumeMenu() {
        val a = downloadHelper.downloadPending()
            .t(io.reactivex.schedulers.a.b())
            .m(io.reactivex.android.schedulers.a.a())
            .r(object : io.reactivex.functions.e<File> {
                override fun c(file: File) {
                    this@MainViewModel2.handleFileDownloadFrom(
                        file,
                        this@MainViewModel2.navigationState,
                    )
                }
            }, object : io.reactivex.functions.e<Throwable> {
                override fun c(e: Throwable) {
                    this@MainViewModel2.onSubscribeError(e)
                }
            })
        a.addTo(getDisposables())
    }

    fun getAppContext(): Context? {
        return this.context
    }

    fun setupTabLayout() {
        // Tabs are added in menu-list order, so each tab's position matches the index that
        // setupTabFragments uses under V2.
        for (tabItem in getMenuList()) {
            val tab = createGPTab(mView.getTabLayout())
            setGPIconRes(tab, tabItem.icon)
            tab.s(tabItem.sortOrder)
            mView.getTabLayout().e(tab)
        }

        mView.getTabLayout().d(object : TabLayout.d {
            override fun a(tab: TabLayout.g) {
                selectTabFrom(tab.h())
                setFabVisible(true)
            }

            override fun b(tab: TabLayout.g) {
                if (appConfig.isNavigationV2Enabled()) {
                    // Under V2, a selection made while not ready is routed to the tab. Otherwise
                    // it is logged as programmatic and the menu is disabled.
                    if (!this@MainViewModel2.isReady()) {
                        timber.log.a.g("LauncherUsersAndroid").a("onTabSelected: " + tab.h())
                        setSelectedTabFrom(tab.h())
                    } else {
                        timber.log.a.g("LauncherUsersAndroid").a("onTabSelected: " + tab.h() + " (programatically)")
                        setMenuEnabled(false)
                    }

                    setFabVisible(true)
                } else {
                    setSelectedTabFrom(tab.h())
                }
            }

            override fun c(tab: TabLayout.g) {
            }
        })
        // This is called only after every tab and the listener are in place.
        deepNavigationController.initialize()
    }

    override fun setAppVersion(appVersion: String) {
        setAppVersionUseCase.execute(appVersion)
    }

    override fun setBadgeColor(i: Int) {
        val tab = mView.getTabLayout().y(0)
        if (tab != null) {
            setBadge(tab, i)
        }
    }

    override fun createFilteredVendorsFragment(
        masterCategory: String?, categoryJsonData: String?, budget: String?, searchChips: String?, tabUuid: Int,
    ): VendorsFragment {
        val fragment: VendorsFragment =
            VendorsFragment.newInstance(masterCategory ?: "", categoryJsonData, budget, searchChips, getChatView())
        this.deepNavigationController.pushScreen(fragment, tabUuid, "vendorsFragment")
        return fragment
    }

    override fun openWebViewWithCallback(
        callback: String?, message: String?, url: String?, viewsVisible: Boolean, nativeManager: ToolbarManager?,
    ) {
        // Without a manager or a callback nothing happens. Unknown callback values are also
        // ignored.
        if (nativeManager == null || callback == null) return

        when (callback) {
            "JAVASCRIPT" -> {
                nativeManager.injectJavascript(callback, message, url)
                if (viewsVisible) {
                    mView.activityRef.runOnUiThread { this.hideLoader() }
                }
            }

            "HIDE_FLOATING_BUTTON" -> if (viewsVisible) {
                // The button is hidden over 500 ms, and only when views are visible.
                updateFabState(false, 500L, nativeManager)
            }

            "JAVASCRIPT_NAVBAR" -> {
                nativeManager.injectNavbarJavascript(callback, message, url)
                if (viewsVisible) {
                    mView.activityRef.runOnUiThread { this@MainViewModel2.reloadContentFrom() }
                }
            }

            "SHOW_FLOATING_BUTTON" -> if (viewsVisible) {
                // The button is shown over 500 ms, and only when views are visible.
                updateFabState(true, 500L, nativeManager)
            }
        }
    }

    fun cleanUrl(aView: WebScreenView): String? {
        if (aView.getWebView()?.url == null) return null

        return aView.getWebView()?.url?.replace("?forceNoChat=1", "")?.replace("&forceNoChat=1", "")
    }

    fun dispatchJavascript(type: String?, message: String?) {
        when (type) {
            "UPLOAD",
            "UPLOAD_NAVBAR",
            -> {}

            "JAVASCRIPT",
            "JAVASCRIPT_NAVBAR",
            -> {
                // The script runs only when a presenter and its WebView exist. Otherwise it is
                // dropped without notice.
                val pres = this.getPresenter() ?: return
                val webView = pres.getWebView() ?: return
                webView.executeJavascript(message)
            }

            "LINKING",
            "LINKING_NAVBAR",
            -> {
                // A linking message is shown only on a screen with web content that has a web view
                // model.
                if (!this@MainViewModel2.hasWebContent()) return

                val screen = getNavigationStructure() as? ScreenHost ?: return
                val webViewModel = screen.getWebViewModel() ?: return

                webViewModel.showMessage(message)
            }
        }
    }

    override fun showGuestDialog(errorCallbackBase64: String?, beforeCallbackBase64: String?) {
        // Both callbacks arrive as Base64 using default flags and are read as UTF-8. For example,
        // "aGk=" becomes "hi". Malformed input makes decode throw IllegalArgumentException.
        val bytes = Base64.decode(errorCallbackBase64, 0)
        val errorCallback = String(bytes, Charsets.UTF_8)
        // A missing before-callback stays null instead of being decoded.
        val beforeCallback = beforeCallbackBase64?.let {
            val decode = Base64.decode(it, 0)
            String(decode, Charsets.UTF_8)
        }
        mView.activityRef.runOnUiThread { trackEventFrom(errorCallback, beforeCallback) }
    }

    override fun getScrollOffset(): Float {
        return lastScrollOffset
    }

    fun isReloadPending(): Boolean {
        return this.isInitialized
    }
}
