/*
 * Builds Retrofit clients whose OkHttp stack stamps app headers onto every request and reports
 * failed calls to a callback as JSON. The client runs the logging interceptor first, then a header
 * interceptor. That interceptor rebuilds each request, sends it, and passes the summary of any
 * non-successful response to onHttpCallSummary as a JSON string. When a cookie jar is given it is
 * installed on the builder, separately from the session-cookie header. Responses are parsed with a
 * lenient Gson, and calls can be adapted to coroutines or RxJava2.
 */
package net.wellavik.framework.network.retrofit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import net.wellavik.framework.network.AndroidVersion
import net.wellavik.framework.network.BasicAuth
import net.wellavik.framework.network.ExperimentEncoder
import net.wellavik.framework.network.PartnerHolder
import net.wellavik.framework.network.RetrofitClientProvider
import net.wellavik.framework.network.UserAgentSource
import net.wellavik.framework.network.WebRequestConfig
import net.wellavik.framework.network.legacy_httpcallsummary.toHttpCallSummary
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.CookieJar
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClientFactory(
    private val cookieManager: CookieStore?,
    private val cache: CookieJar?,
    private val cookieName: String?,
    private val userAgentProvider: UserAgentSource,
    private val httpLoggingInterceptor: HttpLoggingInterceptor?,
    private val baseUrl: String,
    private val requestHeaders: Map<String, String>,
    private val connectionInfoProvider: WebRequestConfig?,
    private val remoteConfigManager: RemoteConfigManager,
    private val onHttpCallSummary: (String) -> Unit
) : RetrofitClientProvider {
    /**
     * Each call builds a new OkHttpClient and Retrofit; nothing is kept between calls.
     */
    override fun retrofitClient(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                createHttpClient(
                    cookieManager,
                    cookieName,
                    userAgentProvider,
                    httpLoggingInterceptor,
                    requestHeaders,
                    connectionInfoProvider
                ).build()
            )
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Cookie, user agent, connection type and experiments are read each time a request is sent, so
     * they reflect state at that moment. The app-version and customer-id values come from the
     * fixed headers map.
     */
    private fun createHttpClient(
        cookieManager: CookieStore?,
        cookieName: String?,
        userAgentProvider: UserAgentSource,
        loggingInterceptor: HttpLoggingInterceptor?,
        headers: Map<String, String>,
        connectionInfoProvider: WebRequestConfig?
    ): OkHttpClient.Builder {
        // All three timeouts are 30 seconds. loggingInterceptor must be non-null, because the !!
        // throws a NullPointerException before any client is built.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor!!)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // addHeader appends rather than replaces, so a header the request already has
                    // is sent twice.
                    val requestBuilder = original.newBuilder()

                    requestBuilder.addHeader("x-app-partner-key", PartnerHolder.partner)

                    // A null cookieName looks up the empty name. The header is skipped when the
                    // store is null or the cookie string is null or empty.
                    val cookieString = cookieManager?.getCookieString(cookieName.orEmpty())
                    if (!cookieString.isNullOrEmpty()) {
                        requestBuilder.addHeader("x-app-session-cookie", cookieString)
                    }

                    // An empty user agent adds neither header, and OkHttp's default User-Agent is
                    // then sent. A non-empty one sets both the custom header and the standard
                    // User-Agent.
                    userAgentProvider.getUserAgent()
                        .takeIf { it.isNotEmpty() }
                        ?.let { userAgent ->
                            requestBuilder.addHeader("x-app-user-agent", userAgent)
                            requestBuilder.addHeader("User-Agent", userAgent)
                        }

                    // Keys missing from the headers map, or a null connectionInfoProvider, still
                    // send their header, with an empty value.
                    requestBuilder
                        .addHeader("Authorization", BasicAuth.authorizationHeader())
                        .addHeader("Accept", "application/json")
                        .addHeader("x-app-users-android", headers["x-app-users-android"] ?: "")
                        .addHeader("x-app-users-android-version", AndroidVersion.getReleaseVersion())
                        .addHeader("x-app-users-android-customer-user-id", headers["x-app-users-android-customer-user-id"] ?: "")
                        .addHeader("x-app-connection-type", connectionInfoProvider?.connectionType ?: "")
                        .addHeader("x-app-exp", ExperimentEncoder.encodeExperiments(remoteConfigManager))

                    val request = requestBuilder
                        .method(original.method, original.body)
                        .build()

                    // Sends the request down the rest of the chain. A network exception propagates
                    // from here, so nothing is reported for it.
                    val response = chain.proceed(request)

                    // Reporting a failed call must never affect the response itself
                    try {
                        // The summary peeks the body, so the Retrofit converter can still read the
                        // returned response.
                        val summary = response.toHttpCallSummary()
                        // Only responses outside the 2xx range are reported: a 404 is sent to the
                        // callback, a 204 is not.
                        if (summary.isSuccessful.not()) {
                            onHttpCallSummary(Gson().toJsonTree(summary).toString())
                        }
                    } catch (e: Throwable) {
                    }
                    // The response goes on unchanged whether or not reporting succeeded.
                    return response
                }
            }).also { builder ->
                cache?.let { builder.cookieJar(it) }
            }
    }
}
