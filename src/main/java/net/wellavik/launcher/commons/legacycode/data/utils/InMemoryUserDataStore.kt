/*
 * Holds one mutable User in memory, and the setters write fields on the current instance.
 */
package net.wellavik.launcher.commons.legacycode.data.utils

import net.wellavik.launcher.commons.legacycode.api.models.User

@Suppress("TooManyFunctions")
class InMemoryUserDataStore : UserDataStore {
    override var user = User()

    override fun setUserAgent(userAgent: String) {
        user.userAgent = userAgent
    }

    override fun setDeviceToken(deviceToken: String?) {
        user.deviceToken = deviceToken
    }

    override fun setIdCustomUser(idCustomUser: String?) {
        user.idCustomUser = idCustomUser
    }

    override fun reset() {
        // Replaces the instance instead of clearing it, so a User reference taken before reset
        // keeps the old values.
        user = User()
    }
}
