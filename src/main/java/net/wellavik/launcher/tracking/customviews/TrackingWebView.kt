/*
 * Wraps a web view that loads a tracking page and runs tracking events in it as JavaScript.
 * trackEvent starts the page load on first use and queues events until the page reports it has
 * finished. onPageFinished then drains the queue through trackToAnalytics, which also shows a
 * toast when the analytics feature flag is on. requestSignUpInfo calls a page function and passes
 * the resulting string to a callback. The page URL comes from a UrlProvider taken lazily from the
 * Koin root scope.
 */
package net.wellavik.launcher.tracking.customviews

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import android.widget.Toast
import net.wellavik.framework.webview.BaseWebView
import net.wellavik.framework.webview.WebViewEventListener
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.tracking.model.OriginZone
import org.koin.core.KoinComponent

internal class TrackingWebView(
    context: Context,
    userProvider: UserDataStore,
    remoteConfigManager: RemoteConfigManager,
    private val flagSystemManager: FeatureFlags,
    commonWebUtils: UserAgentProvider,
    preferenceUtils: PreferenceStore
) : BaseWebView(context, userProvider, remoteConfigManager, commonWebUtils, preferenceUtils),
    WebViewEventListener, KoinComponent {

    /**
     * The provider is resolved from the root scope only on first read, in getInitialUrl, so
     * building the view does not require it.
     */
    private val endpointsLazy: Lazy<UrlProvider> = getKoin()._scopeRegistry.rootScope.let { scope ->
        lazy { scope.get() }
    }
    /**
     * Holds events that arrive before the page has finished loading, in the order they arrived;
     * flushPendingEvents empties it.
     */
    private val pendingEvents = mutableListOf<String>()

    /**
     * The listener is registered before setup so that page callbacks raised during setup, such as
     * the page finishing, reach this view.
     */
    init {
        // The listener is set before initWebView so page callbacks raised during setup reach this
        // view.
        setOnWebViewEventListener(this)
        initWebView(true)
    }

    /**
     * The event string is run as script whatever the flag says; the flag only controls the visible
     * toast.
     */
    fun trackToAnalytics(trackEvent: String) {
        executeJavascript(trackEvent)
        if (flagSystemManager.trackAnalyticsEnabled) {
            Toast.makeText(context, "Tracking to Analytics: $trackEvent", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Whatever evaluateJavascript returns for the page call is passed to the callback unchanged,
     * as a string.
     */
    fun requestSignUpInfo(originZone: OriginZone, onLoginDataObtained: (data: String) -> Unit) {
        evaluateJavascript(
            "mobile_appusers_getNativeSignUpInfo('${originZone.section}', ${originZone.id})"
        ) { data ->
            onLoginDataObtained(data)
        }
    }

    /**
     * Only the first call, while the base view reports that no load has started, triggers
     * loadInitialUrl; later calls skip that step.
     */
    fun trackEvent(trackEvent: String) {
        if (!isLoadStarted()) {
            loadInitialUrl()
        }
        // Events are queued until the tracking page has finished loading
        if (isPageFinished()) {
            trackToAnalytics(trackEvent)
        } else {
            pendingEvents.add(trackEvent)
        }
    }

    /**
     * Sends queued events in insertion order; the list is cleared only after every event has been
     * run.
     */
    fun flushPendingEvents() {
        pendingEvents.forEach { event ->
            trackToAnalytics(event)
        }
        pendingEvents.clear()
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {}
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}
    /**
     * This is the only page callback that does anything: a finished load drains the events that
     * trackEvent queued.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        flushPendingEvents()
    }

    override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean { return false }
    override fun onLoadError(view: WebView?, url: String?) {}
    override fun onConfigure() {}

    /**
     * The path /app-tracking.php is appended to the provider's webUrl.
     */
    override fun getInitialUrl(): String = "${endpointsLazy.value.webUrl}/app-tracking.php"
}
