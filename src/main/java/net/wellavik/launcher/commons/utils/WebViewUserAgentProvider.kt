/*
 * Appends an app-specific suffix to a WebView's user agent and, when syncing, saves the result in
 * UserDataStore. If building fails, the WebView keeps its current user agent.
 */
package net.wellavik.launcher.commons.utils

import android.content.Context
import android.os.Build
import android.webkit.WebView
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.customerUserId

class WebViewUserAgentProvider(
        private val userProvider: UserDataStore,
        private val preferenceUtils: PreferenceStore
) : UserAgentProvider {

    override fun buildUserAgent(context: Context, originalUserAgent: String, connectionType: String): String =
            with(context) {
                val appVersion = appVersion()
                val androidVersion = Build.VERSION.RELEASE
                val androidId = customerUserId()
                // An unset geo preference gives an empty field. The suffix has the form
                // 'Android|appVersion|release|customerUserId||geo|connectionType' between '##'
                // markers, with an empty field before geo.
                val geoPreferencesId = preferenceUtils.getStringWithDefault("PREFERENCE_KEY_GEO_PREFERENCES_ID", "")

                var baseUserAgent = originalUserAgent
                // Everything from the first '##' on is dropped so that reapplying does not stack
                // suffixes; 'Base##Android|old##' becomes 'Base' before the new suffix is added.
                val startIndex = originalUserAgent.indexOf("##")
                if (startIndex > -1) baseUserAgent = originalUserAgent.substring(0, startIndex)

                "$baseUserAgent##Android|$appVersion|$androidVersion|$androidId||$geoPreferencesId|$connectionType##"
            }

    override fun syncUserAgent(webView: WebView, connectionType: String) {
        applyUserAgent(webView, connectionType)
        // Reads back the string just applied, which is unchanged if applyUserAgent did nothing or
        // fell back.
        webView.settings.userAgentString?.let {
            userProvider.setUserAgent(it)
        }
    }

    override fun applyUserAgent(webView: WebView, connectionType: String) {
        // Nothing is applied when the WebView has no context.
        webView.context?.let { context ->
            val userAgent = buildUserAgentSafe(context, webView, connectionType)
            webView.settings.userAgentString = userAgent
        }
    }

    private fun buildUserAgentSafe(context: Context, view: WebView, connectionType: String): String =
            try {
                buildUserAgent(
                    context,
                    view.settings.userAgentString,
                    connectionType
                )
            } catch (ex: Throwable) {
                ex.printStackTrace()
                view.settings.userAgentString
            }
}
