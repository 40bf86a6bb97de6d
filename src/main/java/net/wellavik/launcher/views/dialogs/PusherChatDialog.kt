/*
 * Full-screen dialog that hosts the app-chat page in a WebView and acts as the PusherBindings
 * target for the injected ChatJavascriptProxy. While the WebView is set up, the proxy's callbacks
 * are wired to this dialog's chat view, user state and tracking hook, and the proxy is then
 * exposed to the page as "androidAppUsersProxy". Navigation to any other URL is handed to
 * onNewLink, after which the chat minimizes and the dialog dismisses. show() switches the activity
 * to adjust-resize, and hide, cancel and dismiss toggle it back. Between onStart and onStop, a
 * LayoutHeightTracker reports heights that are applied to the WebView.
 */
package net.wellavik.launcher.views.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import mx.com.wellavik.launcher.R
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.SoftInputController
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.ChatJavascriptProxy
import net.wellavik.launcher.utils.LayoutHeightTracker
import org.koin.core.KoinComponent
import org.koin.core.inject

class PusherChatDialog(
    private val activityContext: Context,
    private val endpointsConfig: UrlProvider,
    private val userProvider: UserDataStore,
    private val remoteConfigManager: RemoteConfigManager,
    override val chatManager: ChatView,
    override val userStateManager: UserState,
    private val commonWebUtils: UserAgentProvider,
    private val preferenceUtils: PreferenceStore,
    private val keyboardUtils: SoftInputController,
    private val onNewLink: (String?) -> Unit,
    override val onTrackNative : ((String) -> Unit)?
) : Dialog(activityContext, R.style.FullScreenDialogStyle), LayoutHeightTracker.HeightCallback, WebViewLoader, ConnectionTypeProvider,
    PusherBindings, KoinComponent {
    /**
     * Non-null only between onStart and onStop.
     */
    private var pusherManager: LayoutHeightTracker? = null
    /**
     * Taken from the layout in init. If it is missing, every WebView operation here becomes a
     * no-op.
     */
    private val webView: WebView?
    private val bridge: ChatJavascriptProxy by inject()
    /**
     * The bridge is resolved lazily by Koin, on first access during setUpWebView in init.
     */
    val javascriptInterface: ChatJavascriptProxy
        get() = bridge

    /**
     * Rebuilt on each read and compared by exact string equality in onPageStarted, so the same
     * path with a query string or a trailing slash counts as another page.
     */
    private val appChatUrl: String
        get() = endpointsConfig.webUrl + "/app-chat.php"

    override fun areBarsVisible(): Boolean = false

    /** Hides or shows the chat's window without closing it. */
    fun setVisible(visible: Boolean) {
        // GONE on the decor view hides the content while the dialog stays shown, and the keyboard
        // mode is left unchanged.
        window?.decorView?.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * The content view must be set before findViewById, and the WebView must be configured before
     * the first chat load starts inside setUpWebView.
     */
    init {
        setContentView(R.layout.dialog_chat)
        setCancelable(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        webView = findViewById(R.id.wvChat)
        setUpWebView()
        setUpKeyListener()
    }

    override fun onHeightChanged(height: Int) {
        webView?.let { wv ->
            val params = wv.layoutParams as RelativeLayout.LayoutParams
            params.height = height
            wv.layoutParams = params
        }
    }

    override fun cancel() {
        detachKeyboardListener()
        super.cancel()
    }

    override fun dismiss() {
        detachKeyboardListener()
        super.dismiss()
    }

    private fun createWebChromeClient(): WebChromeClient {
        return PusherWebChromeClient()
    }

    private fun attachKeyboardListener() {
        (activityContext as? Activity)?.let { keyboardUtils.setAdjustResize(it) }
    }

    /**
     * Runs asynchronously and discards the result. WebView requires this call on the UI thread.
     */
    fun runJavascript(javascript: String) {
        webView?.evaluateJavascript(javascript, null)
    }

    override fun hide() {
        detachKeyboardListener()
        super.hide()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
    private fun setUpWebView() {
        webView?.run {
            settings?.run {
                setGeolocationEnabled(true)
                setGeolocationDatabasePath(activityContext.filesDir.path)
                javaScriptEnabled = true
                domStorageEnabled = true
                setAppCacheEnabled(true)
                databaseEnabled = true
                setDatabasePath(activityContext.getDir("database", Context.MODE_PRIVATE).path)
            }
            commonWebUtils.syncUserAgent(this, connectionType)
            // Wires the proxy's callbacks before it is exposed and before loadChatUrl, so no page
            // script can reach unset handlers.
            bindJavascriptInterface(javascriptInterface)
            addJavascriptInterface(javascriptInterface, "androidAppUsersProxy")

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, urlString: String) {
                    super.onPageFinished(view, urlString)
                    // The try/catch keeps pages that lack this function from raising a script
                    // error.
                    runJavascript("try {mobile_appusers_openPusherChat();} catch(err) {}")
                }

                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    if (appChatUrl == url) {
                        super.onPageStarted(view, url, favicon)
                    } else {
                        // Any other page is handed over to the caller and the chat is closed
                        loadChatUrl()
                        onNewLink(url)
                        runJavascript("PusherManager.forzeMinimizeChat();")
                        dismiss()
                    }
                }
            }
            webChromeClient = createWebChromeClient()
            loadChatUrl()
        }
    }

    private fun loadChatUrl() {

        // Delegates to WebViewLoader, passing a possibly null WebView.
        loadUrl(
            webView,
            url = appChatUrl,
            userProvider = userProvider,
            remoteConfigManager = remoteConfigManager,
            commonWebUtils = commonWebUtils,
            preferenceUtils = preferenceUtils
        )
    }

    private fun setUpKeyListener() {
        // Every BACK event, both down and up, returns true, so the dialog's default back-press
        // cancel never runs. Only ACTION_UP minimizes and dismisses, so one press acts once. Other
        // keys return false and pass through.
        setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                runJavascript("PusherManager.forzeMinimizeChat();")
                dismiss()
            }
            keyCode == KeyEvent.KEYCODE_BACK
        })
    }

    fun reloadChat(clearHistory: Boolean) {
        // Clearing the history first means the reloaded chat has no back entries.
        if (clearHistory) webView?.clearHistory()
        loadChatUrl()
    }

    override fun onStart() {
        super.onStart()
        // A new tracker is created on every start, with this dialog as its height callback.
        pusherManager = LayoutHeightTracker(this, keyboardUtils)
    }

    override fun onStop() {
        // The tracker is detached before super.onStop and then nulled so that a later onStart
        // builds a fresh one.
        pusherManager?.detach()
        pusherManager = null
        super.onStop()
    }

    private fun detachKeyboardListener() {
        (activityContext as? Activity)?.let {
            keyboardUtils.toggleSoftInputMode(it)
        }
    }

    fun bindJavascriptInterface(proxy: ChatJavascriptProxy) {
        // Public, so a caller can attach this dialog's handlers to another proxy.
        PusherBindingsInstaller.bindPusherEvents(this, proxy)
    }

    override fun show() {
        // The keyboard mode is set before the window appears.
        attachKeyboardListener()
        super.show()
    }
}
