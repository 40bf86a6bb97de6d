package net.wellavik.libraries.httpclient

import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.client.HttpClientConfig
import okhttp3.CookieJar
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * One HttpClient for the whole app, injected as HttpClient by the data sources and as
 * HttpClientConfig by the application that sets its headers and listeners. cookieProvider
 * receives the cookies of every response.
 */
fun createHttpClientModule(cookieProvider: CookieJar? = null): Module = module {
    single { HttpClient(cookieProvider) } bind HttpClientConfig::class
}
