/*
 * Contract for obtaining a GUID string for a URL; CookieGuidProvider reads an existing one or
 * creates one.
 */
package net.wellavik.launcher.commons.legacycode.managers.chat

import android.content.Context
import net.wellavik.launcher.environment.providers.UrlProvider

interface GuidProvider {
    fun getOrCreateGuid(
        context: Context,
        url: String,
        endpointsConfig: UrlProvider,
    ): String
}
