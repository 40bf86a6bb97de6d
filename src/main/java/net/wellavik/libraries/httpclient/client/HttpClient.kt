package net.wellavik.libraries.httpclient.client

import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the data sources. All of them share one OkHttp client that adds
 * the configured headers to each request and reports each call to the listeners.
 */
class HttpClient(
    private val cookieJar: CookieJar? = null,
    private val gson: Gson = Gson()
) : HttpClientConfig {

    private val headers = CopyOnWriteArrayList<RequestHeader>()
    @Volatile
    private var headerProviders: List<() -> RequestHeader?> = emptyList()
    private val listeners = CopyOnWriteArrayList<HttpCallListener>()
    private val loggingInterceptor = HttpLoggingInterceptor()

    override var isEnabled: Boolean = false
        set(value) {
            field = value
            loggingInterceptor.level =
                if (value) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain -> proceedWithHeaders(chain) })
            .addInterceptor(loggingInterceptor)
            .apply { this@HttpClient.cookieJar?.let { cookieJar(it) } }
            .build()
    }

    override fun addHeader(header: RequestHeader) {
        headers.add(header)
    }

    override fun setHeaderProviders(providers: List<() -> RequestHeader?>) {
        headerProviders = providers.toList()
    }

    override fun addListener(listener: HttpCallListener) {
        listeners.add(listener)
    }

    /**
     * A new Retrofit service of [service] for [baseUrl] (which must end in "/"). It answers
     * Rx Singles, suspend functions and plain Calls, converting bodies with Gson.
     */
    fun <T> create(service: Class<T>, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)

    private fun proceedWithHeaders(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headers.forEach { builder.header(it.name, it.value) }
        headerProviders.forEach { provider -> provider()?.let { builder.header(it.name, it.value) } }
        val request = builder.build()

        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            notify(HttpCallSummary(false, 0, request.method, request.url.toString(), e.message.orEmpty()))
            throw e
        }
        // Only a failed call's body is read (peeked, so the caller still gets all of it).
        val message = if (response.isSuccessful) {
            response.message
        } else {
            runCatching { response.peekBody(Long.MAX_VALUE).string() }.getOrDefault("")
        }
        notify(HttpCallSummary(response.isSuccessful, response.code, request.method, request.url.toString(), message))
        return response
    }

    private fun notify(summary: HttpCallSummary) {
        listeners.forEach { it.onHttpCall(summary) }
    }
}
