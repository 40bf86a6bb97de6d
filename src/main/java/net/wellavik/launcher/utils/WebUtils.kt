/*
 * Declares the web helpers that screens share: localized strings, absolute URL conversion, the
 * WebService instance, navigation items, file picking, loading state and URL parsing. It also
 * inherits the connection type from ConnectionTypeProvider.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.net.MalformedURLException
import java.net.URL
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.framework.network.WebService
import net.wellavik.launcher.presentation.core.WebScreenView

interface WebUtils : ConnectionTypeProvider {
    fun getLocalizedString(context: Context, urlString: String?): String?
    fun toAbsoluteUrl(urlString: String?): String?
    fun getWebService(): WebService
    fun setNavigationItems(navigationItems: List<WebScreenView>)
    fun openFileChooser(activity: Activity, acceptType: String, onFileCallback: (String) -> Unit, onFileUri: (Uri) -> Unit)
    /**
     * toUrl may throw MalformedURLException, which Kotlin callers are not forced to catch.
     */
    @Throws(MalformedURLException::class)
    fun toUrl(url: String?): URL
    fun setLoading(isLoading: Boolean, isMaterialView: Boolean)
}
