package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.net.URL
import java.net.URLEncoder
import mx.com.wellavik.launcher.R
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigationController
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.data.entities.maintab.EmptyTabRoute
import net.wellavik.launcher.data.entities.maintab.RedirectTabRoute
import net.wellavik.launcher.data.entities.maintab.TabRoute
import net.wellavik.launcher.data.entities.maintab.TrackedTabRoute
import net.wellavik.launcher.domain.managers.UrlValidator
import net.wellavik.launcher.presentation.core.Screen
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.ToolbarManager
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkTracker
import net.wellavik.launcher.utils.ContactsHelper
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.FileDownloadRequest
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.sendIntentUri
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.matchesPattern
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookLoginError
import net.wellavik.libs.lib_oauth.managers.google.GoogleLoginError
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookieStore
import org.json.JSONArray
import org.koin.core.KoinComponent
import timber.log.Timber

class MainViewModel2(
    private val branchManager: UrlValidator,
    private val contactsManager: ContactsHelper,
    private val navigator: NavigationHandler,
    private val deepNavigationController: PlannerDeepNavigationController,
    private val deepLinkTracker: DeepLinkTracker,
    private val deepLinkManager: DeepLinkManager,
    private val userDataStore: UserDataStore,
    private val appConfig: FeatureFlags,
    private val onboardingCookieStore: OnboardingCookieStore,
    private val cookieStore: CookieStore,
    private val urlBuilder: WebUtils
) : ViewModel(), MainViewModel, RxSubscriber, WebViewState,
    LegacyFeatureFlag, WebViewLoader, KoinComponent, JsonConverter {

    private var hasPendingRefresh: Boolean = false

    private var lastScrollOffset: Float = 0f
    private var scrollFraction: Float = 0f

    private var isReloadPending: Boolean = false

    /**
     * Exposed as a plain field to Java callers.
     */
    @JvmField
    var hideActionBar: Boolean = false

    lateinit var disposableConnectionChanges: Disposable

    // Last icon and visibility sent to the FAB
    private var fabLastState: Pair<String, Boolean>? = null

    override fun refreshUserState() {
        // Throws UninitializedPropertyAccessException if disposableConnectionChanges was never
        // assigned.
        disposableConnectionChanges.dispose()
    }

    fun logError(error: Throwable?) {
        progressDialog.dismiss()
        when (error) {
            is ContactsHelper.ImportEmptyException -> {
                // An empty import publishes an empty array, a failed one publishes null. Any other
                // error only closes the dialog.
                publishInboxEvents(JSONArray())
                Toast.makeText(
                    appContext,
                    appContext.getString(R.string.toast_error_import_empty),
                    Toast.LENGTH_SHORT
                ).show()
            }

            is ContactsHelper.ImportException -> {
                publishInboxEvents(null)
                Toast.makeText(
                    appContext,
                    appContext.getString(R.string.toast_error_importer),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun setHttpClient(httpCallSummary: HttpCallSummary) {
        // Only a 403 whose message contains "Session cookie invalid" logs the user out; any other
        // 403 or other status is left alone.
        if (httpCallSummary.code == 403 && httpCallSummary.message.contains("Session cookie invalid"))
            logout()
    }

    override fun showInbox() {
        deepNavigationController.popBackStack()
    }

    fun handleMainTabs(
        contacts: JSONArray,
        callback: String
    ) {
        progressDialog.dismiss()
        publishInboxEvents(contacts)
        (deepNavigationController.supportLeaf() as? WebScreenView)?.let {
            val url = contactsManager.buildUrl(
                host = callback,
                path = "/tools/GuestsImport"
            )
            // Contacts are sent as a form body, e.g. contacts=%5B...%5D, to /tools/GuestsImport on
            // the callback host. Nothing is posted unless the leaf is a web screen.
            it.webView?.postUrl(
                url,
                "contacts=${
                    URLEncoder.encode(contacts.toString())
                }".toByteArray()
            )
        }
    }

    override fun registerCallbacks(
        script: String?,
        callback: String?
    ) {
        // A null or empty script sets no badge.
        if (!TextUtils.isEmpty(script)) {
            when {
                // A "multilead" badge is set only with the combined flag on; any other callback
                // always sets the badge to 1.
                TextUtils.equals(callback, "multilead") ->
                    if (appConfig.isCombinedFlag())
                        mainView.setBadge(script, 1)
                else -> mainView.setBadge(script, 1)
            }
        }
    }

    override fun setFabVisibility(show: Boolean, delay: Long, manager: ToolbarManager?) {
        if (shouldUpdateFab(manager, show)) {
            // State is recorded before the UI update is posted, so a repeat call before it runs is
            // already skipped. A null icon is stored as "".
            fabLastState = (manager?.icon ?: "") to show
            mainView.supportActivity.runOnUiThread { mainView.updateFab(show, manager, delay) }
        }
    }

    fun navigateToUrlOutsideTabs(url: String, incomingUrl: URL, screenGroupId: Int, hasAuthState: Boolean) {
        if (!handleUrlInTabs(incomingUrl)) {
            handleUrlNavigation(url, screenGroupId, hasAuthState)
        }
    }

    override fun appFacebookLogin() {
        facebookManager.login()
            .n { it }
            .m(AndroidSchedulers.mainThread())
            .q { result ->
                when (result) {
                    is Success -> {
                        (supportLeaf() as? Screen)
                            ?.webViewModel
                            ?.showMessage(
                                message = "${environmentProvider.webUrl}/app_facebook.php?access_token=${result.value}"
                            )
                    }

                    is Failure -> {
                        // A cancelled login is silent; any other failure shows a toast.
                        if (result.error != FacebookLoginError.Cancelled) {
                            Toast.makeText(
                                mainView.supportActivity,
                                mainView.supportActivity.getString(R.string.toast_error_facebook_login),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
    }

    override fun attachToWindow(context: Context) {
        // Only the missing ones of the two permissions are requested; the panel collapses only
        // when both are already granted.
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            val listPermissionsNeeded = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            }
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // Request code 1 separates this result from the storage-only request with code 5 in
            // showMessageError.
            ActivityCompat.requestPermissions(
                mainView.supportActivity,
                listPermissionsNeeded.toTypedArray(),
                1
            )
        } else mainView.collapsePanel()
    }

    fun updateTabBadge(count: Int, url: String?) {
        // Badges are suppressed while containsAuthSolic holds for this screen and URL.
        if (!containsAuthSolic(mainView.currentScreenName, url)) {
            showTabBadge(count)
        }
    }

    fun navigateToUrl(url: String, incomingUrl: URL, screenGroupId: Int, hasAuthState: Boolean, checkTabs: Boolean) {
        // With checkTabs false, tab matching is skipped and the URL always goes to
        // handleUrlNavigation.
        if (checkTabs) {
            if (!handleUrlInTabs(incomingUrl)) {
                handleUrlNavigation(url, screenGroupId, hasAuthState)
            }
        } else {
            handleUrlNavigation(url, screenGroupId, hasAuthState)
        }
    }

    override fun setBridge(
        action: String?,
        data: String?,
        callback: String?,
        refresh: Boolean,
        manager: ToolbarManager?
    ) {
        // A null manager or action, or an action other than the two below, does nothing.
        if (manager != null && action != null) {
            when (action) {
                "LINKING" -> {
                    manager.handleLinking(action, data, callback)
                    // The refresh runs on the UI thread after the manager has handled the link.
                    if (refresh) {
                        mainView.supportActivity.runOnUiThread { refreshWebView() }
                    }
                }

                "LINKING_NAVBAR" -> {
                    manager.handleNavbarLinking(action, data, callback)
                    if (refresh) {
                        mainView.supportActivity.runOnUiThread { refreshNavbar() }
                    }
                }
            }
        }
    }

    fun updateMenuBadge(count: Int, url: String?) {
        if (!containsAuthSolic(mainView.currentScreenName, url)) {
            showMenuBadge(count)
        }
    }

    fun handleNewIntentUrl(url: String) {
        val bundle = Bundle()
        bundle.putString("url", url)
        FirebaseAnalytics.getInstance(appContext).logEvent("handleOnNewIntentUrl", bundle)
        Timber.tag("LauncherUsersAndroid")
            .j("onNewIntent UrlHideBar: %s", url)

        // The action bar stays hidden for every URL arriving through a new intent.
        hideActionBar = true
        moreMenu.hide()

        when {
            // Deep links are checked first; URLs accepted by isOpenUrl are not opened here, and
            // everything else goes to the file chooser.
            deepLinkManager.isDeepLink(url) -> openUrl(url)
            branchManager.isOpenUrl(url) -> {}
            else -> {
                urlBuilder.openFileChooser(
                    context = mainView.supportActivity,
                    url = url,
                    openUrl = { handleDeepLink(it) },
                    openUri = { uri ->
                        mainView.supportActivity.sendIntentUri(
                            uri = uri,
                            type = "text/html"
                        )
                    }
                )
            }
        }
    }

    override fun supportLeaf(): NavigationTarget? = deepNavigationController.supportLeaf()

    fun reload() {
        // Reloads only when the leaf holds web content.
        if (hasWebContentFragment(supportLeaf())) {
            (supportLeaf() as? Screen)?.webViewModel?.reload()
        }
    }

    override fun setToolbarVisible(visible: Boolean) {
        isReloadPending = visible
    }

    fun showNotifications(totalNotifications: Int, url: String?) {
        // No launcher badge change while containsAuthSolic holds for this screen and URL.
        if (containsAuthSolic(
                mainView.currentScreenName,
                url
            )
        ) return
        // Zero or a negative count removes the launcher badge.
        if (totalNotifications > 0) {
            ShortcutBadger.applyCount(appContext, totalNotifications)
        } else {
            ShortcutBadger.removeCount(appContext)
        }
    }

    fun showMessageError(error: Throwable?) {
        // A missing storage permission triggers a permission request instead of the error toast.
        if (error is DownloadHelper.StoragePermissionException) {
            ActivityCompat.requestPermissions(
                mainView.supportActivity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                5
            )
        } else {
            Toast.makeText(
                mainView.supportActivity,
                appContext
                    .getString(R.string.onboarding_error_default),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun setNotificationCount(badgeCount: Int, url: String?) {
        if (containsAuthSolic(
                mainView.currentScreenName,
                url
            )
        ) return
        moreMenu.also { menu ->
            menu.userProfileHeader.apply {
                userMenu?.numMessages = badgeCount
                // Rebinds the header so the new message count is shown.
                bindUserData()
            }
        }
    }

    fun downloadFile(
        file: File?,
        request: DownloadHelper.DownloadRequest?
    ) {
        (request as? FileDownloadRequest)?.takeIf { !isFirstRun() }?.also {
            setDrawerOpen(true)
            it.execute(activity = mainView.supportActivity, originalFile = file)
        }
    }

    override fun openTab(tabIndex: Int) = deepNavigationController.openScreen(
        scope = homeScreen,
        groupId = tabIndex,
        caption = "homeScreenFragment"
    )

    override fun handleUrlInTabs(url: URL): Boolean {
        val screens = deepNavigationController.screens
        // any() stops at the first matching tab, so when routes overlap only the earliest in
        // menuList handles the URL.
        return menuList.any { handleUrlInTab(it, screens, url) }
    }

    fun openMainTab(index: Int) {
        if (!mainView.supportActivity.isFinishing) {
            // index must be within menuList; a finishing activity ignores the call.
            when (val route = menuList[index]) {
                is RedirectTabRoute -> selectMainTab(route, index)
                is TrackedTabRoute -> selectContentTab(route)
                is EmptyTabRoute -> resetSlidingPanel()
            }
        }
    }

    override fun facebookLoginWithCallback(callback: String?) {
        facebookManager.login()
            .n { it }
            .m(AndroidSchedulers.mainThread())
            .q { result ->
                when (result) {
                    is Success -> {
                        (supportLeaf() as? Screen)
                            ?.webViewModel?.loadUrl(
                                "socialLoginDone('${result.value}', '2', ${callback?.let {
                                    Gson().toJson(
                                        callback
                                    )
                                }})"
                            )
                    }

                    is Failure -> {
                        if (result.error != FacebookLoginError.Cancelled) {
                            Toast.makeText(
                                mainView.supportActivity,
                                mainView.supportActivity.getString(R.string.toast_error_facebook_login),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
    }

    override val inboxFragment: Fragment
        get() = GuestListFragment
            .newInstance(
                userDataStore.getUser().userId,
                GuestListNavigator.Root,
                this,
                { value -> setDownloadTypeFrom(value) },
                (if (appConfig.isNavigationV2Enabled()) this else null)?.bottomBar() == null
            )
            .also {
                deepNavigationController.parking(
                    fragment = it,
                    fragmentTag = "guestListFragment"
                )
            }

    override fun setLoading(isLogged: Boolean) {
        saveAuthUseCase.execute(isLogged)
        // On logout the wedding date is reset to 0 and the background photo to "".
        if (!isLogged) {
            saveWeddingDateUseCase.execute(0L)
            saveBackgroundPhotoUseCase.execute("")
        }
    }

    fun handleUrlInTab(
        tab: TabRoute,
        screens: List<NavigationTarget>,
        url: URL
    ): Boolean {
        val incomingUri = Uri.parse(url.toString())
        if (tab.matches(incomingUri)) {
            var screenIndex = 0
            if (tab is RedirectTabRoute) {
                // Under navigation v2 a non-null slot wins; with the flag off or no slot, the
                // tab's position is used. screenIndex stays 0 for non-redirect tabs.
                screenIndex = tab.slot.takeIf { appConfig.isNavigationV2Enabled() } ?: tab.position
                // The tab is only tracked while a deep link is pending, so ordinary in-app tab
                // matches are not counted.
                if (!TextUtils.isEmpty(deepLinkTracker.lastDeepLink)) {
                    deepLinkTracker.trackTab(screenIndex)
                }
            }
            val tabIndex = menuList.indexOf(tab)
            // The tab is selected only when it differs from the current one; a URL for the current
            // tab does not trigger a new selection.
            if (currentTabIndex != tabIndex) {
                mainView.tabLayout.selectTab(mainView.tabLayout.getTabAt(tabIndex))
            }
            when (tabIndex) {
                0 -> {
                    deepNavigationController.clearTabStack(screenIndex)
                    if (appConfig.isTrackNativeEnabled()) {
                        val path = url.path.toString()
                        val pattern = appContext.getString(R.string.pattern_home_hide_actionbar)
                        // With native tracking on, paths matching the hide-actionbar pattern get
                        // no new web fragment; all others open one in group 0.
                        if (!path.matchesPattern(pattern)) {
                            createWebViewFragmentInNativePart(url = url.toString(), groupId = 0)
                        }
                    } else if (isWebScreen(screens[screenIndex])) {
                        (screens[screenIndex] as Screen).webViewModel?.showMessage(message = url.toString())
                    }
                    mainView.showLoading()
                }

                1 -> {
                    deepNavigationController.clearTabStack(screenIndex)
                    // Tab 1 also clears every other stack, not just its own.
                    deepNavigationController.clearAllStacks()
                    if (appConfig.isCombinedFlag()) {
                        navigator.handleDeepLink(url, screenIndex, this, badgeCount)
                    } else if (isWebScreen(screens[screenIndex])) {
                        (screens[screenIndex] as Screen).webViewModel?.showMessage(message = url.toString())
                    }
                    mainView.showLoading()
                }

                else -> {
                    val leaf = supportLeaf() as? WebScreenView
                    // For the remaining tabs the URL is loaded only while the current leaf is a
                    // web screen with a view model.
                    if (leaf != null && leaf.webViewModel != null) {
                        (screens[screenIndex] as? Screen)?.webViewModel?.showMessage(message = url.toString())
                        mainView.showLoading()
                    }
                }
            }
            // True means the tab claimed the URL, even if no content was loaded for it.
            return true
        }
        return false
    }

    fun shouldUpdateFab(manager: ToolbarManager?, show: Boolean): Boolean {
        val icon = manager?.icon
        val lastState = fabLastState
        var update = true
        if (lastState != null) {
            // A null icon never matches, so a manager without an icon always updates the FAB.
            if (icon != null && icon == lastState.first && show == lastState.second) {
                Timber.tag("LauncherUsersAndroid")
                    .a("Don't update FAB --> Last visibility for FAB $icon is the same (Show: $show).")
                update = false
            } else {
                Timber.tag("LauncherUsersAndroid")
                    .a("Update FAB --> fabLastState: ${lastState.first}, ${lastState.second}, icon: $icon, show: $show")
            }
        } else {
            Timber.tag("LauncherUsersAndroid")
                .a("Update FAB --> fabLastState is null. icon: $icon and show: $show")
        }
        return update
    }

    override fun googleLogin() {
        googleManager.login()
            .n { it }
            .m(AndroidSchedulers.mainThread())
            .q { result ->
                when (result) {
                    is Success -> {
                        (supportLeaf() as? Screen)
                            ?.webViewModel
                            ?.showMessage(
                                message = "${environmentProvider.webUrl}/auth/google/login/app?idToken=${result.value.accessToken}"
                            )
                    }

                    is Failure -> {
                        // A cancelled login is silent; any other failure shows a toast.
                        if (result.error !is GoogleLoginError.Cancelled) {
                            Toast.makeText(
                                mainView.supportActivity,
                                mainView.supportActivity.getString(R.string.login_error),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
    }
}
