/*
 * Declares, with no logic, the operations the main screen's view model must offer: view state
 * published as LiveData, loader control, tabs, menus and badges, page and deep-link loading, login
 * flows tied to callback ids, dialogs and messages, and forwarding of lifecycle and saved-state
 * events. Behaviour, threading and call order all come from the implementing class; the interface
 * fixes only signatures, nullability and default arguments.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import java.net.URL
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.launcher.data.entities.maintab.TabRoute
import net.wellavik.launcher.data.entities.maintab.no_content.NoContentState
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.screens.main.moremenu.MoreMenu
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.ToolbarManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.planner.multi.auth.activities.auth.model.AuthSession
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * Contract for the main screen's view model. Implementations must also satisfy
 * ConnectionErrorViewModel and ProvidersNavigation, since this interface extends both. Default
 * argument values declared here, as on dispatchInnerNavigation and makeMenuUrl, apply to every
 * implementation, because Kotlin does not let an override redeclare them.
 */
interface MainViewModel : ConnectionErrorViewModel, ProvidersNavigation {
    fun onGUIDReceived(guid: String?)
    /**
     * Being LiveData, a lifecycle-bound observer receives the latest ViewState when it becomes
     * active and then each later change, so an observer added late still sees the current state.
     */
    fun getViewState(): LiveData<ViewState>
    fun showLoader()
    fun hideLoader()
    fun setLoading(isLoading: Boolean)
    fun clearSession()
    fun isChatVisible(): Boolean
    /**
     * Takes an already parsed URL, so malformed text fails in the caller's URL constructor rather
     * than here; loadUrl is the raw String variant without the sendSession flag.
     */
    fun loadPageUrl(url: URL, sendSession: Boolean)
    fun setLoggedIn(isLoggedIn: Boolean)
    fun refreshUserState()
    fun facebookLoginWithCallback(callbackId: String?)
    fun showTimedMessage(message: String, type: String)
    fun setMainView(mainView: MainView)
    fun getMenuList(): List<TabRoute>
    fun refreshMenu()
    fun updateUserMenu(menuItems: UserMenu?)
    fun showConnectionError(errorType: String)
    fun showBubble()
    fun hideBanner()
    fun setBannerHeight(height: Int)
    fun showWelcome(userName: String)
    fun onPause()
    fun onResume()
    /**
     * The result may be null, and callers must handle that before use.
     */
    fun getNavigationStructure(): NavigationTarget?
    fun finishActivity()
    fun registerCallbacks(connectedReceiver: String?, disconnectedReceiver: String?)
    fun reloadPage()
    fun getChatView(): ChatView?
    fun getMvvmView(): BaseMvvmViewModel?
    fun onSaveInstanceState(outState: Bundle)
    /**
     * The Bundle is non-null, so a caller must skip this call when Android supplies a null saved
     * state, as on a first launch.
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle)
    fun attachContext(context: Context)
    fun attachToWindow(context: Context)
    fun setHttpClient(httpClient: HttpCallSummary)
    fun appFacebookLogin()
    fun googleLogin()
    fun googleLoginWithCallback(callbackId: String?)
    fun handleIntent(intent: Intent?)
    fun openWebViewWithCallback(url: String?, title: String?, callbackId: String?, clearSession: Boolean, toolbarManager: ToolbarManager?)
    fun showGuestDialog(message: String?, callbackId: String?)
    fun setToolbarVisible(visible: Boolean)
    /**
     * The result type is DownloadHelper.DownloadRequest and may be null.
     */
    fun getNavigationState(): DownloadHelper.DownloadRequest?
    fun hideKeyboard()
    /**
     * The current screen when it shows a web section, else null.
     */
    fun getPresenter(): WebScreenView?
    fun resetTabs()
    fun refreshTabs()
    fun getCurrentTabIndex(): Int
    fun getTabCount(): Int
    fun setSlidingEnabled(enabled: Boolean)
    /**
     * Unlike getCurrentTabIndex, this index is nullable, so callers must handle a null result
     * instead of reading a number.
     */
    fun getLastTabIndex(): Int?
    fun dispatchInnerNavigation(nextPage: URL?, previousPage: URL, isBackNavigation: Boolean = false): Boolean
    fun clearCache()
    fun showCustomDialog(hasAttempsLeft: Boolean, entityKey: String, tabId: String)
    fun showAuthModel(authSession: AuthSession)
    fun startDownload(url: String?, type: String)
    fun onBackPressed()
    fun getUserState(): UserState
    fun setTitle(title: String)
    fun disableSwipe()
    fun onNewIntent(intent: Intent?)
    fun showNotification(title: String?, message: String?, priority: Int)
    fun getMoreMenu(): MoreMenu
    fun showTitle(title: String?)
    fun showMessage(message: String)
    /**
     * Read-only on this contract, but an implementation may back it with a var, so two reads can
     * differ.
     */
    val badgeCount: Int
    fun setFabVisible(visible: Boolean)
    fun setSelectedTab(position: Int)
    fun setDrawerOpen(isOpen: Boolean)
    fun updateBadge(isUserMenu: Boolean, menuKey: String?, messageCount: Int)
    fun setBadgeColor(color: Int)
    fun setBadgeVisible(tabId: String, visible: Boolean)
    fun openChatWith(key: String?, name: String)
    fun setMenuEnabled(enabled: Boolean)
    fun setRefreshing(isRefreshing: Boolean)
    fun showSnackbar(message: String)
    fun showToast(message: String)
    /**
     * Same parameter list as openWebViewWithCallback; url, title, callbackId and toolbarManager
     * may all be null, clearSession may not.
     */
    fun openWebView(url: String?, title: String?, callbackId: String?, clearSession: Boolean, toolbarManager: ToolbarManager?)
    fun openConcierge(key: String?, tabId: String?)
    fun openInAppBrowser(url: String, tag: String, callbackId: String)
    fun setNavigationBarVisible(visible: Boolean)
    fun expandPanel()
    fun collapsePanel()
    fun showOfflineBanner()
    fun onSessionReset()
    fun openDeepLink(url: String)
    fun showErrorDialog(message: String, buttonText: String)
    fun loadUrl(url: String)


    // The members below are the contract the view model's pieces were written against.
    fun getPreviousTab(): Int
    /**
     * Declared var, so implementations must supply both a getter and a setter, and any caller may
     * change it.
     */
    var fragmentVisible: Boolean
    val isLegacyUser: Boolean
    fun refreshFab()
    fun resetScroll()
    /**
     * The checklist, task detail and guest list getters all return non-null Fragments, so an
     * implementation cannot signal absence with null.
     */
    fun getChecklistFragment(): Fragment
    fun onShareRequested(callbackId: String?, dataEncoded: String?)
    fun getTaskDetailFragment(taskInfoId: Int): Fragment
    /**
     * With the defaults, openUrl(u) runs as openUrl(u, 0, false, false). openUrl(u, 2) still keeps
     * forceReload and fromExternal false.
     */
    fun openUrl(url: String?, tabIndex: Int = 0, forceReload: Boolean = false, fromExternal: Boolean = false)
    fun initialize()
    fun loadUserMenu()
    fun refreshWebContent()
    fun onUserNameChanged(name: String)
    fun openUrlInTab(url: String?)
    fun selectedTabPosition(): Int
    fun getGuestListFragment(): Fragment
    fun setScrollFraction(fraction: Float)
    fun showWebUrl(authLink: String, unauthLink: String)
    /**
     * showUrl(u, 3) runs as showUrl(u, 3, false, false), so showInMain and isforcedAfterGps are
     * true only when passed explicitly.
     */
    fun showUrl(url: String?, tabIndex: Int = 0, showInMain: Boolean = false, isforcedAfterGps: Boolean = false)
    fun navigateTo(channel: String?)
    fun setToolbarOffset(offset: Float)
    fun getToolbarOffset(): Float
    fun showManageTask()
    fun onScroll(scrollY: Int)
    fun setNotificationsCount(count: Int)
    fun showReviewsSurvey(source: String?)
    fun setFabVisibility(show: Boolean, delay: Long, manager: ToolbarManager?)
    fun setBridge(action: String?, data: String?, callback: String?, refresh: Boolean, manager: ToolbarManager?)
    fun supportLeaf(): NavigationTarget?
    fun handleUrlInTabs(url: URL): Boolean
    fun setUploaderConfig(type: String?, fallback: String?, callback: String?)
    /**
     * isSuccess and origin are always given, while rawData may be null even when isSuccess is
     * true, so implementations must not assume a payload.
     */
    fun onAuthJsGatewayResult(isSuccess: Boolean, rawData: String?, origin: String)
    fun shouldHideActionBar(url: String?): Boolean
    fun setLinksLayerShown(action: String)
    fun onScrollOffset(aFloat: Float)
    fun resumeMenu()
    fun setAppVersion(appVersion: String)
    fun syncCurrentWebView()
    fun updateHoldState(hold: Boolean)
    /**
     * Both values arrive as nullable Strings, so the implementation handles the null case and any
     * conversion to numbers.
     */
    fun setEdgeInsets(first: String?, second: String?)
    fun isUserMenuAvailable(): Boolean
    /**
     * Returns the same List<TabRoute> type as getMenuList; the read-only List type gives callers
     * no way to add or remove routes through it.
     */
    fun tabs(): List<TabRoute>
    /**
     * Nullable like getLastTabIndex, so callers must handle a null result.
     */
    fun secondaryTab(): Int?
}
