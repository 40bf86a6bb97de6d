/*
 * Defines what a login view exposes to its actions: web view loading and navigation, app bar and
 * back icon state, loading indicator and title. LoginDialog implements it.
 */
package net.wellavik.launcher.presentation.customviews.login

import android.app.Activity

interface LoginView2 {

    val activity: Activity?
    fun cancel()
    fun loadUrl(url: String)
    fun hideNavigationIcon()
    fun reloadPage()
    fun pauseWebView()
    fun resumeWebView()
    fun hideAppBar()
    fun showAppBar()
    fun showBackNavigation()
    fun loadUrlWithHeaders(url: String)
    fun canGoBack(): Boolean
    fun goBack()
    fun setLoadingVisible(visible: Boolean)
    fun setTitle(title: String?)
}
