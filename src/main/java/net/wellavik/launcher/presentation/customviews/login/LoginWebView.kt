/*
 * Shows the login or signup web page in a WebView and connects its JavaScript to native callbacks.
 * On construction it registers the event listener, binds the login listener on the Koin-injected
 * LoginJavascriptProxy and then starts the WebView setup. onConfigure resets and rebinds every
 * proxy callback and exposes the proxy to page scripts as androidAppUsersProxy, the same object
 * that sendVerificaComSessionResult calls into. A ConnectionErrorView is created on the first
 * showConnectionError, added to the parent layout, and hidden through hideConnectionError;
 * onRetry, from ConnectionErrorViewModel, reloads the current page.
 */
package net.wellavik.launcher.presentation.customviews.login

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.framework.webview.BaseWebView
import net.wellavik.framework.webview.WebViewEventListener
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.LoginJavascriptProxy
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

class LoginWebView(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val onUserHasLoggedListener: (() -> Unit)?,
    webViewEventListener: WebViewEventListener?,
    private val onFacebookHasRequest: (() -> Unit)?,
    private val onFacebookHasRequestWithCallback: ((String) -> Unit)?,
    private val onGoogleHasRequest: (() -> Unit)?,
    private val onGoogleHasRequestWithCallback: ((String) -> Unit)?,
    private val isNewUserFlow: Boolean,
    private val endpointsConfig: UrlProvider,
    private val userProvider: UserDataStore,
    private val remoteConfigManager: RemoteConfigManager,
    private val commonWebUtils: UserAgentProvider,
    private val preferenceUtils: PreferenceStore,
    private val onTrackNativeCallback: ((eventDataJson: String) -> Unit)?,
    private val onShowPostSignupCallback: ((postSignupLayerUrl: String) -> Unit)?,
) : BaseWebView(context, userProvider, remoteConfigManager, commonWebUtils, preferenceUtils),
    ConnectionErrorViewModel,
    WebViewLoader,
    LoginCallbacks,
    KoinComponent {
    /**
     * Resolved lazily through Koin on first access, which happens during init via
     * bindUserLoggedListener.
     */
    private val javascriptProxyLoginWebView: LoginJavascriptProxy by inject()

    override var userHasLoggedInformed: Boolean = false
    /**
     * isNewUserFlow true starts on endpointsConfig.signupUrl, false on loginUrl; the choice is
     * fixed per instance because the flag is a constructor val.
     */
    override fun getInitialUrl(): String {
        return if (isNewUserFlow) {
            endpointsConfig.signupUrl
        } else {
            endpointsConfig.loginUrl
        }
    }

    override val onShowPostSignupLayer: ((postSignupLayerUrl: String) -> Unit)?
        get() = onShowPostSignupCallback

    override val onTrackNative: ((eventDataJson: String) -> Unit)?
        get() = onTrackNativeCallback

    lateinit var connectionErrorView: ConnectionErrorView

    /**
     * The event listener and the login listener are set before initWebView runs, so they are in
     * place for any setup that uses them.
     */
    init {
        setOnWebViewEventListener(webViewEventListener)
        bindUserLoggedListener()
        initWebView()
    }

    // - region WebView load
    override fun onRetry() {
        // Reloads the WebView's current url rather than getInitialUrl(), so a retry returns to the
        // page that failed, with the same user, config, user-agent and preference stores the base
        // class received.
        loadUrl(
            this,
            url,
            userProvider,
            remoteConfigManager,
            commonWebUtils,
            preferenceUtils
        )
    }

    fun sendVerificaComSessionResult() {
        // The script calls the page's verificaComSession() and hands its result to the object
        // registered in onConfigure under androidAppUsersProxy, so it reaches native code only
        // after that registration.
        executeJavascript("androidAppUsersProxy.onVerificaComSessionResult(verificaComSession());")
    }
    // - endregion

    // - region ConnectionErrorView
    fun hideConnectionError() {
        // The guard is needed because connectionErrorView is lateinit and assigned only in
        // showConnectionError; hiding before any error was shown does nothing instead of throwing
        // UninitializedPropertyAccessException.
        if (this::connectionErrorView.isInitialized) {
            connectionErrorView.hideError()
        }
    }
    // - endregion

    fun bindUserLoggedListener() {
        // Sets only onLoginFailed; onConfigure later clears the proxy and sets this field again
        // together with the other callbacks.
        this.javascriptProxyLoginWebView.onLoginFailed = onUserHasLoggedListener
    }

    @SuppressLint("JavascriptInterface")
    override fun onConfigure() {
        // Clearing first drops any callbacks still held by the proxy before the new set is
        // assigned, and setUpBindings runs only after all fields are filled.
        this.javascriptProxyLoginWebView.clearCallbacks()
        this.javascriptProxyLoginWebView.onLoginFailed = onUserHasLoggedListener
        this.javascriptProxyLoginWebView.onLoginClosed = onFacebookHasRequest
        this.javascriptProxyLoginWebView.onVerificaResult = onFacebookHasRequestWithCallback
        this.javascriptProxyLoginWebView.onLoginSuccess = onGoogleHasRequest
        this.javascriptProxyLoginWebView.onGoogleLoginCompleted = onGoogleHasRequestWithCallback
        this.javascriptProxyLoginWebView.setUpBindings()
        // This name must match the object used by page scripts and by
        // sendVerificaComSessionResult.
        addJavascriptInterface(javascriptProxyLoginWebView, "androidAppUsersProxy")
    }

    fun showConnectionError() {
        // Builds the error view once and reuses it on later calls. If the parent is not a
        // ViewGroup, the view is still stored but never added to a layout.
        if (!this::connectionErrorView.isInitialized) {
            ConnectionErrorView(context).apply {
                this.setup(this@LoginWebView, lifecycleOwner)
                (this@LoginWebView.parent as? ViewGroup)?.addView(this)
                connectionErrorView = this
            }
        }

        val formatter = ErrorMessageFormatter()
        // hasInternet and the other arguments are fixed, so only url changes between messages.
        val errorMessageWithCode = formatter.formatHttpError(
            hasInternet = false,
            "LoginWebView",
            url,
            -111,
            ""
        )

        try {
            // The overload taking two float values is tried first; if it throws
            // IllegalAccessException, the shorter overload shows the same message.
            connectionErrorView.showError(true, 0f, 0f, errorMessageWithCode)
        } catch (e: IllegalAccessException) {
            connectionErrorView.showError(true, errorMessageWithCode)
        }
    }
}
