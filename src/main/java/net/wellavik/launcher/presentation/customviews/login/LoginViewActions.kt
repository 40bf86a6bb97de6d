/*
 * Lists the callbacks and web client that a login view's actions supply. LoginDialog passes all
 * but onCloseClicked into its LoginWebView and calls onCloseClicked from the toolbar close item.
 */
package net.wellavik.launcher.presentation.customviews.login

import net.wellavik.framework.webview.WebViewEventListener

interface LoginViewActions {
    val onLoginRequested: (() -> Unit)?
    val onFacebookLogin: (() -> Unit)?
    val onExternalLoginResult: ((String) -> Unit)?
    val onGoogleLogin: (() -> Unit)?
    val onFacebookLoginResult: ((String) -> Unit)?
    val onCloseClicked: (() -> Unit)?
    val webViewClient: WebViewEventListener
}
