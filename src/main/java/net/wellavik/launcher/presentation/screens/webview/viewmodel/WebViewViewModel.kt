package net.wellavik.launcher.presentation.screens.webview.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import net.wellavik.launcher.helpers.LauncherHelper
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.ToolbarManager
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

/**
 * Extends ConnectionErrorViewModel, so every implementation must also provide its members alongside
 * the WebView controls below.
 */
interface WebViewViewModel : ConnectionErrorViewModel {

    fun showLoading()
    fun setProgress(progress: Int)
    fun hideProgress()
    fun onPageStarted2()
    fun isLoading() : Boolean
    fun hideKeyboard()
    fun refreshScreen()
    fun reloadPage()
    fun getProgress() : Int
    fun updateToolbar()
    fun isNetworkAvailable() : Boolean
    fun isFirstLoad() : Boolean
    fun hasPermission() : Boolean
    fun isRefreshing() : Boolean
    fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?, view: MainView?)
    fun handleNavigation(view: MainView, webview: NestedScrollWebView) : Boolean
    fun canGoBack() : Boolean
    fun releaseResources()
    /**
     * Both arguments are Strings; the success callback is passed as text, not as a Kotlin
     * function.
     */
    fun injectJavascript(script: String, sucessCallback: String)
    fun showNoInternet()
    fun showErrorScreen()
    fun showMessage(message: String)

    fun getWebViewClient(): WebViewClient
    fun getWebChromeClient(): WebChromeClient

    fun attachMainScreen(view: MainView?)
    /**
     * Nullable, so callers must handle the absence of a MainView.
     */
    fun getMainScreen() : MainView?

    fun enableJavascript()
    fun setUserAgent(userAgentAppend: String?)
    fun setZoomScale(scale: Float)

    /** Whether the page zooms with the bars' offset (a section opened from the native part). */
    fun isTranslationEnabled(): Boolean

    /** The page asks which bars to show: "top", "bottom", "both" or "none" for the bars above and below it. */
    fun setEdgeInsets(top: String, bottom: String)
    fun loadUrl(urlHome: String)
    fun clearCache()
    fun setTitle(title: String?)
    fun getTitle() : String
    fun setRefreshing(enabled: Boolean)
    /**
     * Nullable, so callers must handle a missing URL.
     */
    fun getCurrentUrl() : String?
    fun resumeWebView()
    fun pauseWebView()

    fun getJsInterfaceManager()  : ToolbarManager

    fun getLauncherHelper() : LauncherHelper

    fun onBackPressed(): Boolean
    fun destroyWebView()
}
