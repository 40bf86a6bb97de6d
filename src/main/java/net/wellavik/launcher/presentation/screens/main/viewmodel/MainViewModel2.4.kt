package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Intent
import android.media.RingtoneManager
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.net.MalformedURLException
import java.net.URL
import java.util.Random
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_tracking.usecases.trackexperimentinfo.TrackExperimentInfoContract
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieManager2
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.data.entities.maintab.no_content.NoContentState
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.community.creatediscussion.CreateDiscussionDialog
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionTypeSelector
import net.wellavik.launcher.presentation.core.ScreenHost
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.core.navigation.DeepLinkNavigator2
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.bottomalert.BottomAlert
import net.wellavik.launcher.presentation.screens.webview.WebViewContract
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.utils.AuthUrlChecker
import net.wellavik.launcher.utils.ContactImportLinks
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.RedirectResolver
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.lib_events.interfaces.EventsManager
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.gettrackexperimentinfodone.GetTrackExperimentInfoDoneUseCase
import net.wellavik.libs.lib_pusher.PusherClient
import net.wellavik.navigation_structure.interfaces.NavigationTarget2
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewModel
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookieStore
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.KoinComponent
import timber.log.Timber

class MainViewModel2 : ViewModel(),
    MainViewModel,
    RxSubscriber,
    WebViewState,
    LegacyFeatureFlag,
    WebViewLoader,
    KoinComponent,
    JsonConverter {

    private var scrollFraction: Float = 0f
    private var scrollOffset: Float = 0f
    private var noContentState: NoContentState? = null
    private var hideActionBar: Boolean = false
    private var fragmentVisible: Boolean = false
    private lateinit var downloadResultListener: DownloadHelper.DownloadRequest
    private var messageCount: Int = 0
    private var firstRun: Boolean = false
    private var appLoginReady: Boolean = false
    private val webViewController: WebViewContract
    private val contactImportLinks: ContactImportLinks
    private val deepNavigationController: PlannerDeepNavigation
    private val deepLinkManager: DeepLinkManager
    private val redirectResolver: RedirectResolver
    private val trackExperimentInfoUC: TrackExperimentInfoContract
    private val getExperimentInfoUseCase: GetTrackExperimentInfoDoneUseCase
    private val reviewsViewModel: ReviewsViewModel
    private val pusherClient: PusherClient
    private val eventBus: EventsManager
    private val environmentProvider: UrlProvider
    private val userProvider: UserDataStore
    private val appConfig: FeatureFlags
    private val authCookieProvider: OnboardingCookieStore
    private val cookieManager: CookieStore
    private val urlBuilder: WebUtils
    private val mediaHelper: AuthUrlChecker
    private val chatManagerLazy: Lazy<ChatbotUi>

    fun syncAppLogin(cookie: CookieManager2?, url: String) {
        val screen = deepNavigationController.currentScreen() as? WebScreenView
        screen?.webView?.let { webView ->
            cookie?.let {
                // Each value goes through JSONObject.quote so that quotes or backslashes in cookie
                // fields end up as JS string literals and cannot break the script.
                webView.evaluateJavascript(
                    "ensureAppLogin(${JSONObject.quote(it.userId)}, ${JSONObject.quote(it.userType)}, ${
                        JSONObject.quote(it.phpSessionId)
                    }, ${JSONObject.quote(it.uc)});"
                ) { result ->
                    // A "fail" answer means the page has no session yet, so it gets the stored one
                    if (result == "\"fail\"") {
                        webView.evaluateJavascript(
                            "initAppLogin(${JSONObject.quote(cookie.userId)}, ${JSONObject.quote(cookie.userType)}, ${
                                JSONObject.quote(cookie.phpSessionId)
                            }, ${JSONObject.quote(cookie.uc)}, ${JSONObject.quote(url)});",
                            null
                        )
                    } else {
                        // Any answer other than "fail" counts as the page already being logged in,
                        // and the native login state is updated to match.
                        getUserState().updateLoginStatus("true", true, true)
                    }
                }
            }
        }
    }

    override fun hideKeyboard() {
        // Only the home screen is considered, and it is refreshed only when its view model reports
        // the last URL needs reloading.
        if (isHomeFragment(getNavigationStructure()))
            (getNavigationStructure() as? ScreenHost)?.let { screen ->
                screen.webViewViewModel?.let {
                    if (it.shouldReload(it.getLastUrl(), (screen as WebScreenView).webView))
                        webViewController.refresh(screen)
                }
            }
    }

    override fun setScrollFraction(fraction: Float) {
        this.scrollFraction = fraction
    }

    fun openUnauthLink(authLink: String, unauthLink: String) {
        var link = authLink
        // Logged-out users get the unauthenticated variant of the link.
        if (!getUserState().isLoggedIn()) {
            link = unauthLink
        }
        try {
            // If Custom Tabs can't take the link, or building the URL throws, the link opens in an
            // in-app WebView instead.
            if (!openInCustomTabs(null, urlBuilder.toUrl(link))) {
                showUrl(link)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            showUrl(link)
        }
    }

    override fun setSelectedTab(tabIndex: Int) {
        mView.activityRef.runOnUiThread {
            (deepNavigationController.getTabScreen(tabIndex) as? WebScreenView)?.let { webScreen ->
                (webScreen as? ScreenHost)?.let { screen ->
                    if (screen.canGoBack())
                        screen.goBack()
                    else
                        deepNavigationController.popTab(tabIndex)
                }
            }
        }
    }

    fun openAuthLink(authLink: String, unauthLink: String) {
        // Focus moves to the last used tab (or tab 0) before the link opens there.
        deepNavigationController.goToTab(getLastTabIndex() ?: 0)
        var link = authLink
        if (!getUserState().isLoggedIn()) {
            link = unauthLink
        }
        try {
            if (!openInCustomTabs(null, urlBuilder.toUrl(link), true)) {
                showUrl(link, badgeCount, true)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            showUrl(link)
        }
    }

    fun publishInboxEvents(array: JSONArray?) {
        eventBus.getInboxEvents().postValue(Event(array))
    }

    override fun loadPageUrl(nextURL: URL, fromWebView: Boolean) {
        // Experiment tracking only happens for WebView-initiated navigations to an inbox or
        // conversation URL, and only while the feature flag is on.
        if (appConfig.isExperimentTrackingEnabled() && fromWebView) {
            if (DeepLinkNavigator2.isInboxUrl(nextURL) || DeepLinkNavigator2.isConversationUrl(nextURL, mediaHelper)) {
                val nativeInboxEnabled = appConfig.isNativeInboxEnabled()

                val result = getExperimentInfoUseCase.execute(
                    "native_inbox_v2",
                    userProvider.user.userId
                )

                // The experiment is tracked again when the stored value differs or can't be read
                var changed = false
                if (result is Success) {
                    result.value?.let { enabled ->
                        changed = nativeInboxEnabled != enabled
                    }
                }

                // The done flag is saved only after tracking succeeds, so a failed track is
                // retried on the next inbox or conversation navigation.
                if (result is Failure || changed) {
                    trackExperimentInfoUC.execute(
                        "native_inbox_v2",
                        if (nativeInboxEnabled) "enabled" else "disabled",
                        "android"
                    )
                        .n(BooleanFailureMapper)
                        .t(Schedulers.b())
                        .m(Schedulers.b())
                        .q { trackResult ->
                            when (trackResult) {
                                is Failure -> {
                                    Timber.a("Error tracking native_inbox_v2 experiment")
                                }

                                is Success -> {
                                    Timber.a("native_inbox_v2 experiment tracked successfully")
                                    getSaveTrackExperimentInfoDoneUseCase().execute(
                                        "native_inbox_v2",
                                        userProvider.user.userId,
                                        nativeInboxEnabled
                                    )
                                }
                            }
                        }
                        .addTo(getDisposables())
                }
            }
        }
    }

    override fun setSlidingEnabled(hideActionBar: Boolean) {
        this.hideActionBar = hideActionBar
    }

    override fun showWebUrl(authLink: String, unauthLink: String) {
        // With deep navigation on, links open in the last used tab.
        if (appConfig.isDeepNavigationEnabled()) {
            openAuthLink(authLink, unauthLink)
        } else {
            openUnauthLink(authLink, unauthLink)
        }
    }

    fun isFirstRun(): Boolean = firstRun

    fun toWebUrl(url: String?): String? {
        val webUrl = url?.replace(environmentProvider.getAppHost(), environmentProvider.getWebHost())
        return webUrl?.replace(environmentProvider.getAppScheme() + "://", "https://")
    }

    override fun setBadgeVisible(id: String, value: Boolean) {
        reviewsViewModel.markReview(id, value) {
            // The user is redrawn only when marking the review reports true.
            if (it)
                mView.onUserUpdated(userProvider.user)
        }
    }

    override fun updateUserMenu(menu: UserMenu?) {
        mView.activityRef.runOnUiThread {
            // With a null menu, the user's own login flag is compared with itself, so the count
            // resets to 0. A menu whose login state disagrees with the stored user is ignored.
            if ((menu?.isLogged
                    ?: userProvider.user.isLogged) == userProvider.user.isLogged
            ) {
                updateMessageCount(menu?.numMessages ?: 0)
            }
        }
    }

    fun getNoContentState(): NoContentState? {
        return noContentState
    }

    fun refreshTabs2() {
        val screen = getNavigationStructure()
        // Only a WebView screen is retried; other screens are left as they are.
        if (screen is WebViewFragment) {
            (screen as ScreenHost).webViewViewModel?.retry()
        }
    }

    override fun openInAppBrowser(title: String, text: String, url: String) {
        mView.activityRef.runOnUiThread {
            val intent = Intent(getAppContext(), MainActivity::class.java)
            // SINGLE_TOP delivers the URL extra to an existing MainActivity on top instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("URL", url)
            // The same value serves as the PendingIntent request code and the notification id. A
            // later notification with the same value replaces the earlier one and its intent.
            val strUserID = getSelectedTabIndexFrom()
            val activity = PendingIntent.getActivity(
                getAppContext(),
                strUserID, intent, PendingIntent.FLAG_ONE_SHOT
            )
            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder =
                NotificationCompat.Builder(getAppContext()).setSmallIcon(R.drawable.ic_stat_heart)
                    .setContentTitle(title).setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text)).setColor(
                    getAppContext().color(
                        R.color.color_primary
                    )
                ).setAutoCancel(true).setSound(defaultSoundUri)
                    .q(1)
                    .l(2)
                    .setContentIntent(activity)
            (getAppContext().getSystemService("notification") as NotificationManager).notify(
                getSelectedTabIndexFrom(),
                builder.build()
            )
        }
    }

    fun indexOfWebView(screen: ScreenHost?): Int {
        val screens = deepNavigationController.getScreens()
        if (screen != null) {
            // A null screen, or one that matches nothing, yields 0, the same value as a match on
            // the first screen.
            for (index in 0 until screens.size - 1) {
                if (screens[index] as WebViewFragment == screen)
                    return index
            }
        }
        return 0
    }

    fun setNavigationState(downloadRequest: DownloadHelper.DownloadRequest) {
        this.downloadResultListener = downloadRequest
    }

    override fun getPresenter(): WebScreenView? =
        getNavigationStructure() as? WebScreenView

    override fun showSnackbar(json: String) {
        val selector = Gson().fromJson(json, DiscussionTypeSelector::class.java)
        val (dialogTitle, discussionTypes) = selector
        val discussionDialog = CreateDiscussionDialog(getAppContext(), dialogTitle,
            { dialog, title, link ->
                Handler(getAppContext().mainLooper).post { getPresenter()?.setTitle(title) }
                if (link != null) {
                    getAnalyticsUtils().trackEvent(
                        getAppContext(),
                        link,
                        null,
                        null
                    )
                }
                dialog.dismiss()
            },
            { dialog ->
                if (!dialog.isSubmitted()) updateFabState(
                    true,
                    500,
                    getJavascriptInterfaceManagerFrom()
                )
            })
        discussionDialog.setDiscussionTypes(discussionTypes)
        discussionDialog.show()
    }

    override fun showUrl(url: String?, tabIndex: Int, showInMain: Boolean, isforcedAfterGps: Boolean) {
        // A null or empty URL is ignored.
        if (!url.isNullOrEmpty()) {
            val resources = mView.activityRef.resources
            val heightPixels = resources.displayMetrics.heightPixels
            val density = mView.activityRef.resources.displayMetrics.density
            // Tab 0 gets the home icon and every other tab the search icon.
            val icon = if (tabIndex != 0) R.drawable.prism_ic_tab_search
            else R.drawable.prism_ic_tab_home
            val fragment = WebViewFragment.newInstance(
                url, 0, icon, heightPixels, density, tabIndex, showInMain, isforcedAfterGps, this
            )
            (mView as? BottomAlert)?.dismiss()
            deepNavigationController.push(fragment, tabIndex, "webViewFragmentCreatedInNativePart")
        }
    }

    /** Method to generate a 4 digit code */
    fun generateRandomCode(): Int {
        val r = Random()
        val min = 1000
        val max = 9999
        // nextInt(8999) gives 0..8998, so the result is in 1000..9998.
        return r.nextInt(max - min) + min
    }

    fun setMessageCount(count: Int) {
        this.messageCount = count
    }

    override fun navigateTo(channel: String) {
        // Pusher events are subscribed off the main thread and delivered on the main thread. The
        // subscription is disposed with the others.
        pusherClient.subscribe(channel)
            .U(Schedulers.b())
            .G(AndroidSchedulers.mainThread())
            .V(PusherEventsObservable())
            .addTo(getDisposables())
    }

    override fun expandPanel() {
        // A dialog on a finishing activity would fail to attach its window, so nothing is shown
        // then.
        if (!mView.activityRef.isFinishing) {
            mView.activityRef.runOnUiThread {
                AlertDialog.Builder(getAppContext()).let { builder ->
                    builder.k(R.string.alert_button_contact_add) { _, _ ->
                        getPresenter()?.let {
                            loadInWebView(
                                it.webView,
                                getEndpointsConfig().getBaseUrl() + "/tools/GuestsEdit",
                                userProvider,
                                getRemoteConfigManager(),
                                getCommonWebUtils(),
                                getPreferenceUtils()
                            )
                        }
                    }
                    builder.p(R.string.alert_button_contact_import) { _, _ ->
                        trackEventFrom(null, null)
                    }
                    builder.i(R.string.alert_message_importer)
                    builder.t(R.string.alert_title_importer)
                    builder.w()
                }
            }
        }
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        if (!isRefreshing)
            // Turning refresh off starts the contact import with both configured links.
            importContacts(contactImportLinks.getPrimaryUrl(), contactImportLinks.getSecondaryUrl())
        else {
            publishInboxEvents(null)
            if (TextUtils.isEmpty(contactImportLinks.getPrimaryUrl()))
                getPresenter()?.webView?.loadPage(contactImportLinks.getPrimaryUrl())
        }
    }

    fun getCurrentUrl(): URL? {
        try {
            val view: WebView? = getPresenter()?.webView
            if (view != null) {
                // A null or malformed WebView URL makes the constructor throw, and the method then
                // returns null.
                return URL(view.url)
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun handleUrlNavigation(url: String, tabIndex: Int, forceNavigation: Boolean) {
        // If deep navigation is off or there is no current screen, the UI switches to tab 0 and
        // its first screen is used.
        val navStructure = takeIf { appConfig.isDeepNavigationEnabled() }
            ?.deepNavigationController?.currentScreen() ?: run {
            if (getCurrentTabIndex() != 0) {
                mView.getTabLayout().G(mView.getTabLayout().y(0))
            }
            deepNavigationController.getScreens()[0]
        }
        try {
            // When the link opens in Custom Tabs, nothing is pushed in-app and only the more menu
            // is closed.
            if (!openInCustomTabs(null, urlBuilder.toUrl(url))) {
                when {
                    navStructure is NavigationTarget2 -> {
                        if (appConfig.isDeepNavigationEnabled())
                            showUrl(url, tabIndex, isforcedAfterGps = forceNavigation)
                        else
                            showUrl(url, 0)
                    }
                    isHomeFragment(navStructure) -> {
                        (navStructure as ScreenHost).webViewViewModel?.loadUrl(url)
                    }
                }
            } else if (getMoreMenu().isShowing()) {
                getMoreMenu().hide()
            }
        } catch (e: MalformedURLException) {
            Timber.i(e)
        }
    }

    fun syncCookies() {
        // The stored auth cookie is copied into the cookie store first, so the hasSession check
        // below already sees it.
        authCookieProvider.getCookie()?.let {
            val cookie = CookieManager2(
                it.phpSessionId,
                it.uc,
                it.userId,
                it.userType
            )

            val domain = environmentProvider.getDomain()
            val weddingUrl = environmentProvider.getWeddingUrl()
            cookieManager.saveCookie(domain, weddingUrl, cookie)
        }

        val weddingUrl = environmentProvider.getWeddingUrl()
        if (cookieManager.hasSession(weddingUrl)) {
            getUserState().updateLoginStatus("true", false, true)
        } else {
            getUserState().updateLoginStatus("false", false, true)
        }
    }

    override fun collapsePanel() {
        importContacts(null, null)
    }

    fun appendNoChatFlag(url: String): String {
        var result = url
        // The flag is added once, whichever separator it was added with. "a/b" becomes
        // "a/b?forceNoChat=1" and "a?x=1" becomes "a?x=1&forceNoChat=1".
        if (!result.contains("&forceNoChat=1") && !result.contains("?forceNoChat=1"))
            if (result.contains("?")) result = "$result&forceNoChat=1" else if (!result.contains("?")) result =
                "$result?forceNoChat=1"

        return result
    }

    fun showLoadingDialog() {
        getProgressDialog().apply {
            setMessage(context.getString(R.string.alert_button_contact_loading))
            isIndeterminate = true
            // The dialog can't be cancelled by the user, so it stays until code dismisses it.
            setCancelable(false)
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            show()
        }
    }

    /**
     * The badge count is always the tab count.
     */
    override val badgeCount: Int
        get() = getTabCount()
}
