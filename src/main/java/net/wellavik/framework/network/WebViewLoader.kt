/*
 * Loads URLs into a WebView with the app's custom headers, and the implementer serves as the
 * connection-type source by passing itself as networkUtils. Both default methods forward to
 * loadUrlWithCustomHeaders with the connection type included. If the view is null, neither method
 * does anything.
 */
package net.wellavik.framework.network

import android.webkit.WebView
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.UserAgentProvider

interface WebViewLoader : ConnectionTypeProvider {
    fun loadUrl(
        view: WebView?,
        url: String?,
        userProvider: UserDataStore,
        remoteConfigManager: RemoteConfigManager,
        commonWebUtils: UserAgentProvider,
        preferenceUtils: PreferenceStore
    ) {
        // No extra headers are passed, so only the connection-type and fixed app headers are sent.
        view?.loadUrlWithCustomHeaders(
            url,
            headers = mapOf(),
            userProvider = userProvider,
            networkUtils = this,
            remoteConfigManager = remoteConfigManager,
            preferenceUtils = preferenceUtils,
            commonWebUtils = commonWebUtils
        )
    }

    fun loadUrlWithReferer(
        view: WebView?,
        url: String?,
        referer: String?,
        userProvider: UserDataStore,
        remoteConfigManager: RemoteConfigManager,
        commonWebUtils: UserAgentProvider,
        preferenceUtils: PreferenceStore
    ) {
        val headers = mutableMapOf<String, String>()
        referer
            ?.takeIf { it.isNotEmpty() }
            ?.let { headers["referer"] = it }
        view?.loadUrlWithCustomHeaders(
            url = url,
            headers = headers,
            userProvider = userProvider,
            networkUtils = this,
            remoteConfigManager = remoteConfigManager,
            preferenceUtils = preferenceUtils,
            commonWebUtils = commonWebUtils
        )
    }
}
