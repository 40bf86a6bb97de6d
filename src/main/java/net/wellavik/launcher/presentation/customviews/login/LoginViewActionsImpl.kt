package net.wellavik.launcher.presentation.customviews.login

import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.KeyEvent
import android.webkit.WebView
import net.wellavik.framework.webview.WebViewEventListener
import net.wellavik.launcher.commons.legacycode.data.utils.MenuDataStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.utils.WebUtils

/**
 * What the login dialog does with its web view's events: the toolbar follows the page (title, back
 * arrow, loading), own-domain links load with the app's headers, and the login result page asks
 * the page whether the session is open, which ends in onUserHasLoggedListener. Social sign-in has
 * no service here, so its actions stay null.
 */
class LoginViewActionsImpl(
    private val view: LoginView2,
    private val endpointsConfig: UrlProvider,
    private val urlsProvider: MenuDataStore,
    private val webUtils: WebUtils,
    onUserHasLoggedListener: () -> Unit,
    onUserCanceledListener: (() -> Unit)?,
) : LoginViewActions {

    override val onLoginRequested: (() -> Unit)? = onUserHasLoggedListener
    override val onFacebookLogin: (() -> Unit)? = null
    override val onExternalLoginResult: ((String) -> Unit)? = null
    override val onGoogleLogin: (() -> Unit)? = null
    override val onFacebookLoginResult: ((String) -> Unit)? = null
    override val onCloseClicked: (() -> Unit)? = onUserCanceledListener

    override val webViewClient: WebViewEventListener = object : WebViewEventListener {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            this@LoginViewActionsImpl.view.setTitle(title)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            this@LoginViewActionsImpl.view.setLoadingVisible(true)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            val loginView = this@LoginViewActionsImpl.view
            loginView.setLoadingVisible(false)
            if (loginView.canGoBack()) loginView.showBackNavigation() else loginView.hideNavigationIcon()
            if (runCatching { webUtils.toUrl(url).path.startsWith("/app-loginresult.php") }.getOrDefault(false)) {
                // The page answers through androidAppUsersProxy.onVerificaComSessionResult.
                loginView.pauseWebView()
            }
        }

        override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
            val host = runCatching { webUtils.toUrl(url).host }.getOrNull() ?: return false
            if (!endpointsConfig.isOwnDomain(host)) return false
            this@LoginViewActionsImpl.view.loadUrlWithHeaders(url.orEmpty())
            return true
        }

        override fun onLoadError(view: WebView?, failingUrl: String?) {
            // Shows the connection error over the page; its retry reloads it.
            this@LoginViewActionsImpl.view.reloadPage()
        }
    }

    /** Back steps through the page's history before it closes the dialog. */
    fun createKeyListener() = DialogInterface.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && view.canGoBack()) {
            view.goBack()
            true
        } else {
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && view.canGoBack()
        }
    }
}
