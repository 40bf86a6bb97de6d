/*
 * Builds a tagged user agent and applies it to a WebView, optionally recording it;
 * ConnectionTypeProvider exposes a connection type label.
 */
package net.wellavik.launcher.commons.utils

import android.content.Context
import android.webkit.WebView

interface UserAgentProvider {

    interface ConnectionTypeProvider {
        val connectionType: String
    }

    fun buildUserAgent(context: Context, originalUserAgent: String, connectionType: String): String

    fun syncUserAgent(webView: WebView, connectionType: String)

    fun applyUserAgent(webView: WebView, connectionType: String)

}
