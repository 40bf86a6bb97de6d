package net.wellavik.launcher.utils

import android.content.Context
import android.net.Uri
import mx.com.wellavik.launcher.R

/**
 * A deep link is a URL in the app's own scheme (the custom_scheme string), e.g. "<scheme>://home".
 */
class ContextHelper(private val context: Context) : DeepLinkManager {
    override fun isDeepLink(url: String?): Boolean =
        !url.isNullOrEmpty() && Uri.parse(url).scheme.equals(context.getString(R.string.custom_scheme), ignoreCase = true)
}
