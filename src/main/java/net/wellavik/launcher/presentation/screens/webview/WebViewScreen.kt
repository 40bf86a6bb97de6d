/*
 * Declares what a web-view screen must offer on top of WebFragmentContract: loading a URL with
 * toolbar options, reload and reset, progress and error display, offset and pull-to-refresh
 * control, and access to its web view, app bar, fragment and navigator forms.
 */
package net.wellavik.launcher.presentation.screens.webview

import com.google.android.material.appbar.AppBarLayout
import net.wellavik.launcher.presentation.core.WebFragment
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.planner.ui.fragments.web.WebFragmentContract
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

interface WebViewScreen : WebFragmentContract {
    fun canGoBack(): Boolean
    fun setupViews()
    /**
     * webUrl is nullable; how a null URL is handled is left to the implementation.
     */
    fun loadWebView(showTitle: Boolean, showBackButton: Boolean, showMenu: Boolean, webUrl: String?)
    fun showError()
    fun setTopOffset(offset: Int)
    fun setRefreshEnabled(enabled: Boolean)
    fun hideMenu()
    fun reload()
    fun setToolbarTitle(title: String?)
    fun showProgress()
    fun hideProgress()
    fun resetWebView()
    fun isScreenVisible(): Boolean
    fun getWebScreen(): WebFragment
    /**
     * May return null, so callers must cope with a screen that has no live web view.
     */
    fun getWebView(): NestedScrollWebView?
    fun getAppBarLayout(): AppBarLayout
    fun asNavigator(): WebScreenView
    fun hideLoading()
}
