/*
 * Provides an abstract WebView that subclasses complete by supplying onConfigure and
 * getInitialUrl. initWebView applies fixed settings, syncs the user agent for the current
 * connection type, runs onConfigure, then installs a WebViewClient and WebChromeClient. Those
 * clients forward page, title, error and navigation callbacks to one optional
 * WebViewEventListener. Font requests under /assets/fonts/ are served from local assets, and
 * geolocation is granted only to the initial URL's host. Two flags record whether a load was
 * started and whether a page finished, for callers to poll.
 */
package net.wellavik.framework.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.libraries.android.extensions.isAppDebuggable
import net.wellavik.libraries.android.extensions.loadFontFromAssets

@SuppressLint("SetJavaScriptEnabled")
abstract class BaseWebView(
	context: Context,
	private val userProvider: UserDataStore,
	private val remoteConfigManager: RemoteConfigManager,
	private val commonWebUtils: UserAgentProvider,
	private val preferenceUtils: PreferenceStore
) : WebView(context), WebViewLoader, ConnectionTypeProvider {

	/**
	 * Set by loadInitialUrl just before the load call, and stays true once set.
	 */
	private var loadStarted = false
	/**
	 * Set on the first onPageFinished and never reset here, so it says some page finished, not
	 * necessarily the current one.
	 */
	private var pageFinished = false
	private var eventListener: WebViewEventListener? = null

	fun initWebView(loadOnSetup: Boolean = true) {
		enableDebugIfNeeded()

		val webSettings = settings
		webSettings.setGeolocationEnabled(true)
		webSettings.setGeolocationDatabasePath(context.filesDir.path)
		webSettings.javaScriptEnabled = true
		webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
		webSettings.domStorageEnabled = true
		webSettings.setDatabaseEnabled(true)
		webSettings.setDatabasePath(context.getDir("database", Context.MODE_PRIVATE).path)

		// The user agent is synced again in shouldOverrideUrlLoading, so it follows connection
		// changes on each navigation.
		commonWebUtils.syncUserAgent(this, connectionType)

		// Runs after the defaults, so a subclass can change settings. It runs before the clients
		// are set, so any client it installs is replaced below.
		onConfigure()

		webViewClient = object : WebViewClient() {
			override fun onPageFinished(view: WebView?, url: String?) {
				super.onPageFinished(view, url)
				pageFinished = true
				eventListener?.onPageFinished(view, url)
			}

			override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
				super.onPageStarted(view, url, favicon)
				eventListener?.onPageStarted(view, url, favicon)
			}

			override fun onReceivedError(
				view: WebView?,
				request: WebResourceRequest?,
				error: WebResourceError?
			) {
				super.onReceivedError(view, request, error)
				// Reports the view's page URL, not the request's URL, so a failing subresource is
				// reported under the page URL.
				eventListener?.onLoadError(view, view?.url)
			}

			override fun onReceivedHttpError(
				view: WebView?,
				request: WebResourceRequest?,
				errorResponse: WebResourceResponse?
			) {
				super.onReceivedHttpError(view, request, errorResponse)
				eventListener?.onLoadError(view, view?.url)
			}

			override fun onReceivedSslError(
				view: WebView?,
				handler: SslErrorHandler?,
				error: SslError?
			) {
				// The default handler cancels the load, so the listener is told of a failure.
				super.onReceivedSslError(view, handler, error)
				eventListener?.onLoadError(view, view?.url)
			}

			override fun shouldInterceptRequest(
				view: WebView?,
				request: WebResourceRequest?
			): WebResourceResponse? {
				// A null request gives the text "null"; the null check below keeps it from
				// reaching the font lookup.
				val url = request?.url.toString()
				// Las peticiones de fuentes se resuelven con los assets locales
				return if (request != null && url.contains("/assets/fonts/")) {
					request.url.loadFontFromAssets(context)
				} else {
					super.shouldInterceptRequest(view, request)
				}
			}

			override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
				if (view != null) {
					commonWebUtils.syncUserAgent(view, connectionType)
				}
				// Without a listener this returns false, so the WebView loads the URL itself.
				return eventListener?.shouldOverrideUrl(view, url) ?: false
			}
		}

		webChromeClient = createWebChromeClient()

		// Pass false to configure now and call loadInitialUrl later.
		if (loadOnSetup) {
			loadInitialUrl()
		}
	}

	fun loadInitialUrl() {
		loadStarted = true
		loadUrl(this, getInitialUrl(), userProvider, remoteConfigManager, commonWebUtils, preferenceUtils)
	}

	fun setOnWebViewEventListener(listener: WebViewEventListener?) {
		eventListener = listener
	}

	fun executeJavascript(javascript: String) {
		evaluateJavascript(javascript, null)
	}

	fun isLoadStarted() = loadStarted
	fun isPageFinished() = pageFinished

	override val connectionType: String
		// Resolves connectionType to WebViewLoader's implementation.
		get() = super<WebViewLoader>.connectionType

	fun createWebChromeClient(): WebChromeClient {
		return object : WebChromeClient() {
			override fun onGeolocationPermissionsShowPrompt(
				origin: String,
				callback: GeolocationPermissions.Callback
			) {
				// Grants only when the hosts match; retain is false, so the answer is not
				// remembered and the prompt comes again.
				callback.invoke(origin, isInitialUrlOrigin(origin), false)
			}

			override fun onProgressChanged(view: WebView, newProgress: Int) {
				super.onProgressChanged(view, newProgress)
			}

			override fun onReceivedTitle(view: WebView?, title: String?) {
				super.onReceivedTitle(view, title)
				eventListener?.onReceivedTitle(view, title)
			}
		}
	}

	private fun isInitialUrlOrigin(origin: String): Boolean {
		val originHost = Uri.parse(origin).host ?: return false
		val initialHost = Uri.parse(getInitialUrl()).host ?: return false
		return originHost.equals(initialHost, ignoreCase = true)
	}

	private fun enableDebugIfNeeded() {
		// Remote inspection is process-wide and is turned on only for debuggable builds.
		if (context.isAppDebuggable()) {
			WebView.setWebContentsDebuggingEnabled(true)
		}
	}

	abstract fun onConfigure()
	abstract fun getInitialUrl(): String
}
