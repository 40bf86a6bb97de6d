/*
 * Builds a Koin module that registers the networking singletons: a user-agent source, two Retrofit
 * client factories told apart by qualifier, and the legacy data service. The caller supplies the
 * cookie jar that both factories share. Every other dependency is resolved from the Koin graph
 * when a singleton is first requested. The two factories differ only in their first argument: the
 * anonymous one gets null where the other gets the CookieStore. Both pass their callback's values
 * on to the message events stream.
 */
package net.wellavik.framework.di

import android.content.Context
import net.wellavik.framework.network.ApiDataService
import net.wellavik.framework.network.DataServiceSource
import net.wellavik.framework.network.RetrofitClientProvider
import net.wellavik.framework.network.UserAgentProvider
import net.wellavik.framework.network.UserAgentSource
import net.wellavik.framework.network.WebRequestConfig
import net.wellavik.framework.network.retrofit.RetrofitClientFactory
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun createNetworkModule(client: okhttp3.CookieJar): Module = module {
    // Registered under UserAgentSource, the type the two factories below request it by.
    single {
        UserAgentProvider(
            androidContext(),
            get<UserDataStore>(),
            get<net.wellavik.launcher.commons.utils.UserAgentProvider>()
        )
    } bind UserAgentSource::class
    // Both factories are bound to RetrofitClientProvider, so the named qualifier is what tells
    // them apart.
    single(named(RestClientType.REST_CLIENT.value)) {
        RetrofitClientFactory(
            get<CookieStore>(),
            client,
            get<String>(named("domain_value")),
            get<UserAgentSource>(),
            get<okhttp3.logging.HttpLoggingInterceptor>(),
            get<String>(named("base_url_vendors")),
            get<Map<String, String>>(named("request_headers")),
            get<WebRequestConfig>(),
            get<RemoteConfigManager>(),
            {
                // The get sits inside the lambda, so EventsStreams is resolved each time the
                // callback runs. Each value is wrapped in an Event before posting.
                get<EventsStreams>().messageEvents().postValue(Event(it))
            }
        )
    } bind RetrofitClientProvider::class
    // Same arguments as the factory above, except null in place of the CookieStore.
    single(named(RestClientType.REST_CLIENT_ANONYMOUS.value)) {
        RetrofitClientFactory(
            null,
            client,
            get<String>(named("domain_value")),
            get<UserAgentSource>(),
            get<okhttp3.logging.HttpLoggingInterceptor>(),
            get<String>(named("base_url_vendors")),
            get<Map<String, String>>(named("request_headers")),
            get<WebRequestConfig>(),
            get<RemoteConfigManager>(),
            {
                get<EventsStreams>().messageEvents().postValue(Event(it))
            }
        )
    } bind RetrofitClientProvider::class
    single {
        ApiDataService(
            get<Context>(),
            get<UrlProvider>(),
            get<RemoteConfigManager>()
        )
    } bind DataServiceSource::class
}
