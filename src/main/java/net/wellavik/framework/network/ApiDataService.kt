/*
 * Lazily builds a DataService from a Retrofit RestAdapter and returns that same instance from
 * every getDataService call. Gson uses a naming strategy that strips each field's first character.
 * A request interceptor stamps every request with a JSON accept header, basic auth, app and device
 * headers, the connection type and the encoded experiment flags.
 */
package net.wellavik.framework.network

import android.content.Context
import com.google.gson.FieldNamingStrategy
import com.google.gson.GsonBuilder
import java.lang.reflect.Field
import java.util.Locale
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.api.DataService
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.customerUserId
import retrofit.RequestInterceptor
import retrofit.RestAdapter
import retrofit.converter.GsonConverter

class ApiDataService(private val context: Context, private val endpointsConfig: UrlProvider, private val remoteConfigManager: RemoteConfigManager) : DataServiceSource {

    /**
     * The default lazy is synchronized, so concurrent first calls build the adapter and its Gson
     * only once.
     */
    private val service by lazy {
        val gson = GsonBuilder()
            .setFieldNamingStrategy(FieldNameTranslator())
            .create()
        // Retrofit runs the interceptor per request, so the connection type and experiment flags
        // are read fresh for each call rather than fixed when the adapter is built.
        val requestInterceptor = RequestInterceptor { request ->
            request.addHeader("Accept", "application/json")
            request.addHeader("Authorization", BasicAuth.authorizationHeader())
            request.addHeader("x-app-users-android", context.appVersion())
            request.addHeader("x-app-users-android-version", AndroidVersion.getReleaseVersion())
            request.addHeader("x-app-users-android-customer-user-id", context.customerUserId())
            request.addHeader("x-app-connection-type", DefaultConnectionTypeProvider.connectionType)
            request.addHeader("x-app-exp", ExperimentEncoder.encodeExperiments(remoteConfigManager))
        }
        RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.BASIC)
            .setEndpoint(endpointsConfig.appUsersUrl + "/" + endpointsConfig.coreVersion)
            .setConverter(GsonConverter(gson))
            .setRequestInterceptor(requestInterceptor)
            .build().create(DataService::class.java)
    }

    override fun getDataService(): DataService = service

    // Drops the field's one-character prefix and lowercases the next character
    class FieldNameTranslator : FieldNamingStrategy {
        override fun translateName(f: Field): String {
            // For example, mUserName maps to userName and xId maps to id. A name shorter than two
            // characters makes substring throw.
            return f.name.substring(1, 2).lowercase(Locale.US) + f.name.substring(2)
        }
    }
}
