/*
 * Builds the user agent by handing the context, the stored user's agent string and the current
 * connection type to the commons builder.
 */
package net.wellavik.framework.network

import android.content.Context
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore

class UserAgentProvider(private val context: Context, private val userProvider: UserDataStore, private val commonWebUtils: net.wellavik.launcher.commons.utils.UserAgentProvider) :
    UserAgentSource {

    override fun getUserAgent(): String {
        // A null stored agent becomes an empty string. The connection type is read on each call,
        // so results can differ between calls.
        return commonWebUtils.buildUserAgent(context, userProvider.user.userAgent.orEmpty(), DefaultConnectionTypeProvider.connectionType)
    }
}
