/*
 * Supplies a stable GUID for chat identification. It prefers a GUID cookie for the given URL, then
 * a GUID saved in preferences. Otherwise it creates a random UUID and saves it both in preferences
 * and as a cookie on the configured domain.
 */
package net.wellavik.launcher.commons.legacycode.managers.chat

import android.content.Context
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import java.util.UUID

class CookieGuidProvider(private val cookiesManager: CookieStore, private val preferenceUtils: PreferenceStore) : GuidProvider {
    private val guidPreferenceKey = "PREF_RANDOM_GUID"

    override fun getOrCreateGuid(
        context: Context,
        url: String,
        endpointsConfig: UrlProvider,
    ): String {
        val guidFromCookie: String? = readGuidFromCookie(url)
        // A null or empty cookie value counts as missing and falls through to resolveGuid.
        return if (!guidFromCookie.isNullOrEmpty()) guidFromCookie else resolveGuid(context, endpointsConfig)
    }

    fun generateGuid(): String = UUID.randomUUID().toString()

    fun readGuidFromCookie(url: String): String? = cookiesManager.getCookieValue(url, "GUID")

    fun resolveGuid(
        context: Context,
        endpointsConfig: UrlProvider,
    ): String {
        val guid: String
        // A stored GUID is returned without writing the cookie again, so the cookie is set only
        // when a GUID is first created.
        if (preferenceUtils.contains(guidPreferenceKey)) {
            guid = readStoredGuid(context)
        } else {
            guid = generateGuid()
            preferenceUtils.putString(guidPreferenceKey, guid)

            saveGuidCookie(guid, endpointsConfig)
        }
        return guid
    }

    fun readStoredGuid(context: Context): String = preferenceUtils.getString(guidPreferenceKey)

    fun saveGuidCookie(
        guid: String,
        endpointsConfig: UrlProvider,
    ) {
        cookiesManager.setCookie(endpointsConfig.domain, "GUID", guid)
    }
}
