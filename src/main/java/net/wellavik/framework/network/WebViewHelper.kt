/*
 * Gives each secondary process its own WebView data directory, and loads URLs into a WebView with
 * app-specific request headers. The loader builds one header map: the optional connection type,
 * then the caller's headers, then fixed app headers and encoded experiments, each later step
 * overriding earlier keys. Before the map is built, it applies a user agent to the view and
 * records the view's user agent on the user object. The map is then passed to WebView.loadUrl.
 */
package net.wellavik.framework.network

import android.app.Application
import android.os.Build
import android.webkit.WebView
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.customerUserId

// Secondary processes get their own WebView data directory, suffixed with the process name
fun <T : Application> T.initWebViewDataDirectoryProcessFix() {
    // Application.getProcessName and WebView.setDataDirectorySuffix only exist from API 28 (P), so
    // older devices skip the whole fix.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val processName = Application.getProcessName()
        // The main process is named after the package and keeps the default directory; only other
        // processes get a suffix.
        if (packageName != processName) {
            // Android requires the suffix to be set before the first WebView is created in this
            // process, so this must run early in Application startup.
            WebView.setDataDirectorySuffix(processName)
        }
    }
}

fun WebView.loadUrlWithCustomHeaders(
    url: String?,
    includeConnectionType: Boolean = true,
    headers: Map<String, String> = emptyMap(),
    networkUtils: ConnectionTypeProvider,
    userProvider: UserDataStore,
    remoteConfigManager: RemoteConfigManager,
    commonWebUtils: UserAgentProvider,
    preferenceUtils: PreferenceStore
) {
    // A null or empty URL returns at once: no header is built and the user agent is not touched.
    if (url.isNullOrEmpty()) return
    val configHeaders = mutableMapOf<String, String>()
    if (includeConnectionType) {
        configHeaders.put("x-app-connection-type", networkUtils.connectionType)
        // This runs before settings.userAgentString is read below, so any user agent it applies to
        // this view is the one recorded on the user.
        commonWebUtils.applyUserAgent(this, networkUtils.connectionType)
    }
    configHeaders.apply {
        userProvider.user.setUserAgent(settings.userAgentString)
        // Caller headers go in before the fixed ones, so a caller value for any fixed key, such as
        // "x-app-exp", is overwritten.
        putAll(headers)
        putAll(
            mapOf(
                "x-app-users-android" to context.appVersion(),
                "x-app-users-android-version" to AndroidVersion.getReleaseVersion(),
                "x-app-users-android-customer-user-id" to context.customerUserId(),
                "x-app-pref-geo-ip-id" to (preferenceUtils.getStringWithDefault("PREFERENCE_KEY_GEO_PREFERENCES_ID", "") ?: "")
            )
        )
        put(
            "x-app-exp",
            ExperimentEncoder.encodeExperiments(remoteConfigManager)
        )
    }

    // WebView sends these extra headers only with this top-level request.
    loadUrl(url, configHeaders)
}
