package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import io.reactivex.disposables.b
import java.net.URL
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.launcher.data.entities.maintab.TabRoute
import net.wellavik.launcher.data.entities.maintab.no_content.NoContentState
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.moremenu.MoreMenu
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.ToolbarManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.planner.multi.auth.activities.auth.model.AuthSession
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

/**
 * Contract for the main screen's view model. Implementations must also satisfy
 * ConnectionErrorView2 and ProvidersNavigation, since this interface extends both. Default
 * argument values declared here, as on dispatchInnerNavigation and makeMenuUrl, apply to every
 * implementation, because Kotlin does not let an override redeclare them.
 */
interface MainViewModel : ConnectionErrorView2, ProvidersNavigation {
    fun onGUIDReceived(guid: String)
    fun getViewState(): LiveData<ViewState>
    fun showLoader()
    fun hideLoader()
    fun getDisposables(): b
    fun setLoading(isLoading: Boolean)
    fun clearSession()
    fun isChatVisible(): Boolean
    fun loadPageUrl(url: URL, sendSession: Boolean)
    fun setLoggedIn(isLoggedIn: Boolean)
    fun refreshUserState()
    fun facebookLoginWithCallback(callbackId: String)
    fun showTimedMessage(message: String, type: String)
    fun setMainView(mainView: MainView)
    fun getMenuList(): List<TabRoute>
    fun refreshMenu()
    fun updateUserMenu(menuItems: UserMenu)
    fun isNetworkAvailable(): Boolean
    fun showConnectionError(errorType: String)
    fun showSplash()
    fun hideSplash()
    fun showBubble()
    fun hideBanner()
    fun setBannerHeight(height: Int)
    fun showWelcome(userName: String)
    fun onPause()
    fun onResume()
    fun getNavigationStructure(): NavigationTarget
    fun finishActivity()
    fun registerCallbacks(connectedReceiver: String, disconnectedReceiver: String)
    fun reloadPage()
    /**
     * Nullable, so callers must handle the case where no chat view is available.
     */
    fun getChatView(): ChatView?
    fun clearState()
    /**
     * Nullable, so callers must check for a missing instance before using it.
     */
    fun getMvvmView(): BaseMvvmViewModel?
    fun onSaveInstanceState(outState: Bundle)
    fun onRestoreInstanceState(savedInstanceState: Bundle)
    fun attachContext(context: Context)
    /**
     * Unlike attachContext, this accepts a null Context, so implementations must tolerate being
     * called without one.
     */
    fun attachToWindow(context: Context?)
    fun setHttpClient(httpClient: HttpClient)
    fun appFacebookLogin()
    fun googleLogin()
    fun googleLoginWithCallback(callbackId: String)
    fun handleIntent(intent: Intent)
    fun openWebViewWithCallback(url: String, title: String?, callbackId: String, clearSession: Boolean, toolbarManager: ToolbarManager?)
    fun showGuestDialog(message: String, callbackId: String)
    fun setToolbarVisible(visible: Boolean)
    fun getNavigationState(): DownloadHelper.DownloadRequest?
    fun hideKeyboard()
    /**
     * Read-only property, so callers cannot replace the presenter through this interface.
     */
    val presenter: WebScreenView
    fun resetTabs()
    fun refreshTabs()
    fun getCurrentTabIndex(): Int
    fun getTabCount(): Int
    fun setSlidingEnabled(enabled: Boolean)
    /**
     * Null is kept apart from every valid position, so callers must not treat it as index 0.
     */
    fun getLastTabIndex(): Int?
    fun dispatchInnerNavigation(nextPage: URL, previousPage: URL, isBackNavigation: Boolean = false): Boolean
    fun clearCache()
    fun showCustomDialog(hasAttempsLeft: Boolean, entityKey: String, tabId: String)
    fun showAuthModel(authSession: AuthSession)
    fun showProfileMessage(message: String, actionType: String)
    fun showRecoverDialog(key: String, tabId: String)
    fun onBackPressed()
    fun getUserState(): UserState
    fun setTitle(title: String)
    fun disableSwipe()
    fun onNewIntent(intent: Intent)
    fun showNotification(title: String, message: String, priority: Int)
    fun getMoreMenu(): MoreMenu
    fun showTitle(title: String)
    fun showMessage(message: String)
    fun getBadgeCount(): Int
    fun setFabVisible(visible: Boolean)
    fun setSelectedTab(position: Int)
    fun setDrawerOpen(isOpen: Boolean)
    fun updateBadge(isUserMenu: Boolean, menuKey: String, messageCount: Int)
    fun setBadgeColor(color: Int)
    fun setBadgeVisible(tabId: String, visible: Boolean)
    fun openChatWith(key: String, name: String)
    fun setMenuEnabled(enabled: Boolean)
    fun setRefreshing(isRefreshing: Boolean)
    fun showSnackbar(message: String)
    fun showToast(message: String)
    fun openWebView(url: String, title: String?, callbackId: String, clearSession: Boolean, toolbarManager: ToolbarManager?)
    fun startService(context: Context)
    fun setNotificationCount(count: Int)
    fun openConcierge(key: String, tabId: String)
    fun openInAppBrowser(url: String, tag: String, callbackId: String)
    fun setNavigationBarVisible(visible: Boolean)
    /**
     * When callers leave out trailing arguments, second is 0 and both flags are false. For
     * example, makeMenuUrl(x) is the same call as makeMenuUrl(x, 0, false, false).
     */
    fun makeMenuUrl(first: String?, second: Int = 0, param3: Boolean = false, param4: Boolean = false)
    fun expandPanel()
    fun collapsePanel()
    fun showOfflineBanner()
    fun onSessionReset()
    fun openDeepLink(url: String)
    fun showErrorDialog(message: String, buttonText: String)
    fun showDialog(title: String, message: String, buttonText: String)
    fun showNoContent(state: NoContentState)
    fun loadUrl(url: String)
}
