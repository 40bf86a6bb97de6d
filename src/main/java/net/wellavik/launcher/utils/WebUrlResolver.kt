/*
 * Resolves app URLs and builds the REST client for web content. Relative paths are made absolute
 * against the configured web URL. getLocalizedString and openFileChooser then send a HEAD request
 * with redirects turned off and read the Location header, unless the path matches the exclusion
 * pattern from resources. getWebService lazily builds one Retrofit service over the injected
 * OkHttp client and adds user, cookie and app headers to every call. setLoading discards that
 * service so the next call rebuilds it.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.google.gson.FieldNamingStrategy
import com.google.gson.GsonBuilder
import com.squareup.okhttp.Callback
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import java.io.IOException
import java.lang.reflect.Field
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import mx.com.wellavik.launcher.R
import net.wellavik.framework.network.AndroidVersion
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.framework.network.ExperimentEncoder
import net.wellavik.framework.network.WebService
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.customerUserId
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import retrofit.RequestInterceptor
import retrofit.RestAdapter
import retrofit.client.OkClient
import retrofit.converter.GsonConverter
import timber.log.Timber

class WebUrlResolver(var context: Context,
                     private val okkHttpClient: OkHttpClient,
                     val endpointsConfig: UrlProvider,
                     val userProvider: UserDataStore,
                     val remoteConfigManager: RemoteConfigManager,
                     val cookiesManager: CookieStore,
                     val sharedEvents: EventsStreams,
                     val commonWebUtils: UserAgentProvider
) : WebUtils,
    ConnectionTypeProvider {

    /**
     * Cached between getWebService calls and reset to null by setLoading.
     */
    private var webService: WebService? = null

    override fun getLocalizedString(context: Context, urlString: String?): String? {

        // The HEAD request runs synchronously on the calling thread, using a fresh client that
        // does not follow redirects, and the Location header is returned made absolute. A null or
        // excluded URL returns an empty string. Any exception, including the malformed URL an
        // empty string produces, also returns an empty string. A response with no Location returns
        // null.
        try {
            val url = toAbsoluteUrl(urlString)
            if (url != null && !isExcluded(context, toUrl(url))) {
                val client = OkHttpClient()
                client.setFollowRedirects(false)
                val request = Request.Builder()
                    .url(url)
                    .header("x-app-users-android", context.appVersion())
                    .header("x-app-users-android-version", AndroidVersion.getReleaseVersion())
                    .header("x-app-users-android-customer-user-id", context.customerUserId())
                    .header("x-app-connection-type", connectionType)
                    .header("x-app-exp", ExperimentEncoder.encodeExperiments(remoteConfigManager))
                    .head()
                    .build()
                val response = client.newCall(request).execute()
                if (response != null) {
                    return toAbsoluteUrl(response.header("Location"))
                }
            }
        } catch (exception: Exception) {
            Timber.tag("LogUsersAndroid").d("Exception resolving URL")
        }
        return ""
    }

    // Relative paths are prefixed with the web base URL
    override fun toAbsoluteUrl(urlString: String?): String? {
        // Example: base B and "/help" give "B/help". Null, empty strings and any string containing
        // "://" come back unchanged.
        return if (!urlString.isNullOrEmpty() && !urlString.contains("://")) {
            "%s%s".format(endpointsConfig.webUrl, urlString)
        } else {
            urlString
        }
    }

    fun isExcluded(context: Context, url: URL): Boolean {
        val pattern = context.getString(R.string.pattern_exclusion)
        // The pattern must match the whole path, query excluded, not just part of it, and it is
        // recompiled on every call.
        val exclusionPattern = Pattern.compile(pattern)
        val path = url.path
        return exclusionPattern.matcher(path).matches()
    }

    override fun getWebService(): WebService {
        if (webService == null) {
            // The lambda runs per request, so cookie, user-agent and experiment values are read
            // fresh without rebuilding the service.
            val requestInterceptor = RequestInterceptor { request ->
                val domain = endpointsConfig.webDomain

                request.addHeader("User-Agent", userProvider.user.userAgent)
                request.addHeader("Cookie", cookiesManager.getCookieString(domain))
                request.addHeader("x-app-users-android", context.appVersion())
                request.addHeader("x-app-users-android-version", AndroidVersion.getReleaseVersion())
                request.addHeader("x-app-users-android-customer-user-id", context.customerUserId())
                request.addHeader("x-app-connection-type", connectionType)
                request.addHeader("x-app-exp", ExperimentEncoder.encodeExperiments(remoteConfigManager))
            }

            val timeLimit = 5
            val timeUnit = TimeUnit.MINUTES

            // These timeouts are set on the injected client instance itself, so anything else
            // holding that client sees them too.
            okkHttpClient.setConnectTimeout(timeLimit.toLong(), timeUnit)
            okkHttpClient.setReadTimeout(timeLimit.toLong(), timeUnit)
            okkHttpClient.setWriteTimeout(timeLimit.toLong(), timeUnit)

            val gson = GsonBuilder()
                .setFieldNamingStrategy(FieldNameTranslator())
                .create()

            val retrofit = RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setClient(OkClient(okkHttpClient))
                .setEndpoint(endpointsConfig.webUrl)
                .setRequestInterceptor(requestInterceptor)
                .setConverter(GsonConverter(gson))
                .build()
            webService = retrofit.create(WebService::class.java)
        }
        return webService as WebService
    }

    override fun setNavigationItems(items: List<WebScreenView>) {

        // Screens without a web view are skipped.
        items.forEach { screen ->
            val webView: NestedScrollWebView? = screen.getWebView()
            if (webView != null) {
                commonWebUtils.syncUserAgent(webView, connectionType)
            }
        }
    }


    override fun openFileChooser(activity: Activity, urlString: String, onHandleHeadUrl: (String) -> Unit, startActionView: (Uri) -> Unit) {
        @Suppress("SwallowedException")
        try {
            // This is the asynchronous counterpart of getLocalizedString: the HEAD request runs on
            // OkHttp's threads and HeadRequestCallback decides what to open. Excluded URLs skip
            // the request and open directly. A null URL opens nothing.
            val url = toAbsoluteUrl(urlString)
            if (url != null && !isExcluded(activity, toUrl(url))) {
                val client = OkHttpClient()
                client.setFollowRedirects(false)
                val request = Request.Builder()
                    .url(url)
                    .header("x-app-users-android", activity.appVersion())
                    .head()
                    .build()
                client.newCall(request).enqueue(HeadRequestCallback(url, activity, startActionView, onHandleHeadUrl, urlString))
            } else {
                url?.let {
                    // Every occurrence of the mobile domain in the string is replaced by the web
                    // domain.
                    val webUri = url.replace(endpointsConfig.mobileDomain, endpointsConfig.webDomain)
                    startActionView(Uri.parse(webUri))
                }
            }
        } catch (e: Throwable) {
            // Any failure leaves the URL unopened
        }
    }

    inner class HeadRequestCallback(
        private val url: String?, private val activity: Activity,
        private val startActionView: (Uri) -> Unit,
        private val onHandleHeadUrl: (String) -> Unit,
        private val urlString: String
    ) : Callback {

        /**
         * On a network failure the requested URL is opened in the web domain. This happens on the
         * OkHttp callback thread, not the UI thread.
         */
        override fun onFailure(request: Request, e: IOException) {
            url?.let {
                val webUri = it.replace(endpointsConfig.mobileDomain, endpointsConfig.webDomain)
                startActionView(Uri.parse(webUri))
            }
        }

        override fun onResponse(response: Response) {
            // Any status below 400, including 3xx redirects, is passed to onHandleHeadUrl on the
            // UI thread. 400 and above open the original string in the web domain instead.
            if (response.code() < 400) {
                activity.runOnUiThread(RedirectRunnable(response))
            } else {
                toAbsoluteUrl(urlString)?.let {
                    val webUri = it.replace(endpointsConfig.mobileDomain, endpointsConfig.webDomain)
                    startActionView(Uri.parse(webUri))
                }
            }
        }

        inner class RedirectRunnable(private val response: Response) : Runnable {
            override fun run() {
                val locationHeader = toAbsoluteUrl(response.header("Location"))
                // Without a Location header, as with a plain 200 response, the requested URL
                // itself is passed on, made absolute.
                if (!locationHeader.isNullOrEmpty()) {
                    onHandleHeadUrl(locationHeader)
                } else {
                    onHandleHeadUrl(toAbsoluteUrl(response.request().urlString()) ?: "")
                }
            }
        }
    }

    @Throws(MalformedURLException::class)
    override fun toUrl(url: String?): URL {
        // Strings with no known protocol throw MalformedURLException, which both HEAD-request
        // callers catch.
        return URL(url)
    }

    // Drops the first character of the field name and lowercases the next one
    class FieldNameTranslator : FieldNamingStrategy {
        /**
         * Example: a field named mUserName maps to userName. A name shorter than two characters
         * makes substring throw.
         */
        override fun translateName(f: Field) =
            f.name.substring(1, 2).lowercase(Locale.getDefault()).plus(f.name.substring(2))
    }

    override fun setLoading(status: Boolean, show: Boolean) {
        // Clearing the cached service makes the next getWebService call build a new adapter. The
        // status pair is then posted to the web events stream.
        webService = null
        sharedEvents.webEvents.postValue(Event(status to show))
    }
}
